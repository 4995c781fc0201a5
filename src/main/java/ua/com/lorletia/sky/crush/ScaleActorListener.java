/*
 * Shrinks an actor to 90% while a touch on it is held and restores full size on release, scaling
 * about whatever origin the actor has set.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Shrinks the actor while it is pressed, about the origin the actor has.
 */
public class ScaleActorListener extends InputListener {
  private static final float PRESSED_SCALE = 0.9f;

  @Override
  public boolean touchDown(final InputEvent event, final float x, final float y,
      final int pointer, final int button) {
    event.getListenerActor().setScale(PRESSED_SCALE);
    // Returning true claims the touch, so this listener still receives touchUp when the touch ends
    // off the actor.
    return true;
  }

  @Override
  public void touchUp(final InputEvent event, final float x, final float y, final int pointer,
      final int button) {
    event.getListenerActor().setScale(1f);
  }
}
