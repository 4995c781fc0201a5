/*
 * Draws a background region stretched over whatever bounds it is given, with a content region at a
 * fixed inner size centred on it; the inner size starts as the content region's pixel size and
 * setInnerSize can change it.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A background region stretched over the bounds, with a content region of the inner size centred
 * on it.
 */
public class CombinedDrawable extends BaseDrawable {
  private final TextureRegion background;
  private final TextureRegion content;
  private float innerWidth;
  private float innerHeight;

  public CombinedDrawable(final TextureRegion background, final TextureRegion content) {
    this.background = background;
    this.content = content;
    setInnerSize(content.getRegionWidth(), content.getRegionHeight());
  }

  public void setInnerSize(final float innerWidth, final float innerHeight) {
    this.innerWidth = innerWidth;
    this.innerHeight = innerHeight;
  }

  @Override
  public void draw(final Batch batch, final float x, final float y, final float width,
      final float height) {
    batch.draw(background, x, y, width, height);
    // For example, a width of 200 and an inner width of 120 place the content at x + 40. An inner
    // size larger than the bounds gives a negative offset, and the content then spills out equally
    // on both sides.
    batch.draw(content, x + (width - innerWidth) / 2f, y + (height - innerHeight) / 2f, innerWidth,
        innerHeight);
  }
}
