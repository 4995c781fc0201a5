/*
 * Builds menu-style scene2d buttons that share one static click listener playing the click sound.
 * One overload uses given up and down regions at 207 by 55; the others wrap a content region in
 * the menu's pressed and un-pressed background regions, scaling the content to a share of the
 * button height while keeping its aspect ratio. Sky.getInstance must be set up before the
 * region-based builders run.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class UiBuilder {
  /**
   * One listener instance is shared by every built button; it keeps no per-button state.
   */
  public static SoundClickListener soundClickListener = new SoundClickListener();
  public static final float BUTTON_WIDTH = 207;

  public static Button createStateButton(final TextureRegion up,
      final TextureRegion down) {
    final Button.ButtonStyle bs = new Button.ButtonStyle();
    bs.up = new TextureRegionDrawable(up);
    bs.down = new TextureRegionDrawable(down);
    final Button result = new Button(bs);
    result.addListener(soundClickListener);
    result.setSize(BUTTON_WIDTH, 55);
    return result;
  }

  public static Button createStateButton(final TextureRegion content,
      final float contentHeightPercent, final float width, final float height) {
    final Button.ButtonStyle bs = new Button.ButtonStyle();
    // Content height is a fraction of the button height and its width follows the region's aspect,
    // e.g. height 55 at 0.5 gives 27.5, and a 100x50 region then gets width 55.
    final float contentHeight = height * contentHeightPercent;
    // The float cast avoids integer division, which would turn a 100x150 region's ratio into 0.
    final float contentWidth = contentHeight
        * (content.getRegionWidth() / (float) content.getRegionHeight());
    
    final CombinedDrawable upDrawable = new CombinedDrawable(
        getRegion("menu", "un-pressed-button"), content);
    upDrawable.setInnerSize(contentWidth, contentHeight);
    
    final CombinedDrawable downDrawable = new CombinedDrawable(
        getRegion("menu", "pressed-button"), content);
    downDrawable.setInnerSize(contentWidth, contentHeight);
    
    bs.up = upDrawable;
    bs.down = downDrawable;
    
    final Button result = new Button(bs);
    result.addListener(soundClickListener);
    result.setSize(width, height);
    return result;
  }

  public static Button createStateButton(final TextureRegion content,
      final float contentHeightPercent) {
    // Uses the default 207 by 55 button size.
    return createStateButton(content, contentHeightPercent, BUTTON_WIDTH, 55);
  }

  private static TextureRegion getRegion(final String pack, final String name) {
    return Sky.getInstance().getRegion(pack, name);
  }

  public static class SoundClickListener extends ClickListener {
    SoundClickListener() {
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
      Sky.getInstance().playClick();
    }
  }
}
