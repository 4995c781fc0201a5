/*
 * Stand-in for the region actor of the maker's DDE framework, which is not available: written anew
 * from what the game calls.
 */
package ua.com.lorletia.dde.ui.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Draws one region over its bounds, with its colour, scale and rotation about its origin. */
public class TextureRegionActor extends Actor {
  private TextureRegion region;

  public TextureRegionActor(final TextureRegion region) {
    this.region = region;
    setSize(region.getRegionWidth(), region.getRegionHeight());
  }

  public void setRegion(final TextureRegion region) {
    this.region = region;
  }

  @Override
  public void draw(final Batch batch, final float parentAlpha) {
    final Color color = getColor();
    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
    batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
        getScaleX(), getScaleY(), getRotation());
  }
}
