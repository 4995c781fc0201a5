/*
 * Stand-in for the screen base class of the maker's DDE framework, which is not available: written
 * anew from what the game calls.
 */
package ua.com.lorletia.dde.res.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

import ua.com.lorletia.dde.kernel.DDKernel;

/** A screen with a stage; show, hide and pause reach its listeners as screen events. */
public abstract class AbstractScreen implements Screen {

  public static class ScreenConfig {
    public Color backgroundColor = Color.BLACK;
  }

  private final ScreenConfig config = new ScreenConfig();
  private final Stage stage = new Stage();
  private final Array<ScreenListener> listeners = new Array<ScreenListener>();

  public ScreenConfig getConfig() {
    return config;
  }

  public Stage getStage() {
    return stage;
  }

  public Batch getBatch() {
    return stage.getBatch();
  }

  public void addActor(final Actor actor) {
    stage.addActor(actor);
  }

  /** The first actor with this name anywhere on the stage, or null. */
  public Actor findByName(final String name) {
    return stage.getRoot().findActor(name);
  }

  public void addScreenEventListener(final ScreenListener listener) {
    listeners.add(listener);
  }

  public void fireEvent(final ScreenEvent event) {
    // Indexed, because a listener may show another screen, which fires HIDE on this one.
    for (int i = 0; i < listeners.size; i++) {
      listeners.get(i).eventHappened(this, event);
    }
  }

  public DDKernel getKernel() {
    return DDKernel.getCurrent();
  }

  public TextureRegion getRegion(final String pack, final String name) {
    return getKernel().getRegion(pack, name);
  }

  public Sound getSound(final String name) {
    return getKernel().getSound(name);
  }

  public String getScreenName() {
    return getClass().getSimpleName();
  }

  @Override
  public void render(final float delta) {
    clearScreen();
    stage.act(delta);
    stage.draw();
  }

  protected void clearScreen() {
    ScreenUtils.clear(config.backgroundColor);
  }

  @Override
  public void resize(final int width, final int height) {
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void show() {
    fireEvent(ScreenEvent.SHOW);
  }

  @Override
  public void hide() {
    fireEvent(ScreenEvent.HIDE);
  }

  @Override
  public void pause() {
    fireEvent(ScreenEvent.PAUSE);
  }

  @Override
  public void resume() {
  }

  @Override
  public void dispose() {
    stage.dispose();
  }
}
