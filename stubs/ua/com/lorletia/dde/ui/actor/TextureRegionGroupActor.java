/*
 * Stand-in for the region group of the maker's DDE framework, which is not available: written anew
 * from what the game calls.
 */
package ua.com.lorletia.dde.ui.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/** A group that draws its region, if it has one, under its children, with its colour and alpha. */
public class TextureRegionGroupActor extends Group {
  private TextureRegion region;

  public void setRegion(final TextureRegion region) {
    this.region = region;
  }

  @Override
  public void draw(final Batch batch, final float parentAlpha) {
    final Color color = getColor();
    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    if (region != null) {
      batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }
    super.draw(batch, parentAlpha);
  }
}
