/*
 * Stand-in for the resource manager of the maker's DDE framework, which is not available: written
 * anew from what the game calls.
 */
package ua.com.lorletia.dde.res;

import com.badlogic.gdx.utils.Disposable;

import ua.com.lorletia.dde.res.graphics.TextureManager;
import ua.com.lorletia.dde.res.screen.ScreenManager;
import ua.com.lorletia.dde.res.sound.SoundManager;

/** Holds the texture, sound and screen managers; loading steps go to the texture manager. */
public class ResourceManager implements Disposable {
  private final TextureManager textures;
  private final SoundManager sounds;
  private final ScreenManager screens;

  public ResourceManager(final TextureManager textures, final SoundManager sounds,
      final ScreenManager screens) {
    this.textures = textures;
    this.sounds = sounds;
    this.screens = screens;
  }

  public <T> T getManager(final Class<T> type) {
    for (final Object manager : new Object[] {textures, sounds, screens}) {
      if (type.isInstance(manager)) {
        return type.cast(manager);
      }
    }
    throw new IllegalArgumentException("No manager of " + type);
  }

  /** Loads a little more of what is queued; true once everything is loaded. */
  public boolean loadStep() {
    return textures.loadStep();
  }

  public float getLoadPercent() {
    return textures.getLoadPercent();
  }

  /** Releases textures and sounds; screens are disposed through their own manager. */
  @Override
  public void dispose() {
    textures.dispose();
    sounds.dispose();
  }
}
