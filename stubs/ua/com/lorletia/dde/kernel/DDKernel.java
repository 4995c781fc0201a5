/*
 * Stand-in for the kernel of the maker's DDE framework, which is not available: written anew from
 * what the game calls.
 */
package ua.com.lorletia.dde.kernel;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ua.com.lorletia.dde.res.ResourceManager;
import ua.com.lorletia.dde.res.graphics.TextureManager;
import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.screen.ScreenEvent;
import ua.com.lorletia.dde.res.screen.ScreenManager;
import ua.com.lorletia.dde.res.sound.SoundManager;

/**
 * The application listener: owns the resource manager and the current screen, and sends Back and
 * Escape to that screen as BACK_OR_ESCAPE_PRESSED.
 */
public abstract class DDKernel implements ApplicationListener {

  public static class KernelConfig {
    /** Prefix of every asset path, such as "data/menu.pack". */
    public String relativeDirectory = "";
  }

  private static DDKernel current;

  private final KernelConfig config = new KernelConfig();
  private ResourceManager resourceManager;
  private AbstractScreen screen;

  private final InputAdapter backKeys = new InputAdapter() {
    @Override
    public boolean keyDown(final int keycode) {
      if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
        return false;
      }
      screen.fireEvent(ScreenEvent.BACK_OR_ESCAPE_PRESSED);
      return true;
    }
  };

  protected DDKernel() {
    current = this;
  }

  public static DDKernel getCurrent() {
    return current;
  }

  public KernelConfig getConfig() {
    return config;
  }

  @Override
  public void create() {
    resourceManager = new ResourceManager(new TextureManager(config.relativeDirectory),
        new SoundManager(config.relativeDirectory), new ScreenManager());
    Gdx.input.setCatchKey(Input.Keys.BACK, true);
  }

  public ResourceManager getResourceManager() {
    return resourceManager;
  }

  public <T extends AbstractScreen> T getScreen(final Class<T> type) {
    return resourceManager.getManager(ScreenManager.class).getScreen(type);
  }

  /** Hides the current screen, then shows the screen of this type and gives it the input. */
  public void showScreen(final Class<? extends AbstractScreen> type) {
    final AbstractScreen next = getScreen(type);
    if (screen != null) {
      screen.hide();
    }
    screen = next;
    Gdx.input.setInputProcessor(new InputMultiplexer(backKeys, next.getStage()));
    next.show();
    next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }

  public TextureRegion getRegion(final String pack, final String name) {
    return resourceManager.getManager(TextureManager.class).getRegion(pack, name);
  }

  public Sound getSound(final String name) {
    return resourceManager.getManager(SoundManager.class).getSound(name);
  }

  public Music getMusic(final String name) {
    return resourceManager.getManager(SoundManager.class).getMusic(name);
  }

  @Override
  public void render() {
    if (screen != null) {
      screen.render(Gdx.graphics.getDeltaTime());
    }
  }

  @Override
  public void resize(final int width, final int height) {
    if (screen != null) {
      screen.resize(width, height);
    }
  }

  @Override
  public void pause() {
    if (screen != null) {
      screen.pause();
    }
  }

  @Override
  public void resume() {
  }

  @Override
  public void dispose() {
  }
}
