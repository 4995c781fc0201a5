/*
 * Stand-in for the sound manager of the maker's DDE framework, which is not available: written
 * anew from what the game calls.
 */
package ua.com.lorletia.dde.res.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Sounds are the files in DIRECTORY/sounds/, named without their extension; music NAME is
 * DIRECTORY/music/NAME.wav, opened on first use.
 */
public class SoundManager implements Disposable {
  private final String directory;
  private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
  private final ObjectMap<String, Music> music = new ObjectMap<String, Music>();

  public SoundManager(final String relativeDirectory) {
    directory = relativeDirectory;
  }

  public void loadAll() {
    for (final FileHandle file : Gdx.files.internal(directory + "sounds").list()) {
      sounds.put(file.nameWithoutExtension(), Gdx.audio.newSound(file));
    }
  }

  public Sound getSound(final String name) {
    return sounds.get(name);
  }

  public Music getMusic(final String name) {
    Music result = music.get(name);
    if (result == null) {
      result = Gdx.audio.newMusic(Gdx.files.internal(directory + "music/" + name + ".wav"));
      music.put(name, result);
    }
    return result;
  }

  @Override
  public void dispose() {
    for (final Sound sound : sounds.values()) {
      sound.dispose();
    }
    for (final Music track : music.values()) {
      track.dispose();
    }
    sounds.clear();
    music.clear();
  }
}
