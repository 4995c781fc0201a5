/*
 * Stand-in for the texture manager of the maker's DDE framework, which is not available: written
 * anew from what the game calls, on libGDX's AssetManager.
 */
package ua.com.lorletia.dde.res.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

/** Texture packs at DIRECTORY/data/NAME.pack, loaded in steps or, when a region is asked, at once. */
public class TextureManager implements Disposable {
  private final AssetManager assets = new AssetManager();
  private final String directory;

  public TextureManager(final String relativeDirectory) {
    directory = relativeDirectory + "data/";
  }

  private String path(final String pack) {
    return directory + pack + ".pack";
  }

  public void loadPack(final String pack) {
    assets.load(path(pack), TextureAtlas.class);
  }

  public void unloadPack(final String pack) {
    if (assets.isLoaded(path(pack))) {
      assets.unload(path(pack));
    }
  }

  /** True once every queued pack is loaded. */
  public boolean loadStep() {
    return assets.update();
  }

  public float getLoadPercent() {
    return assets.getProgress() * 100f;
  }

  public TextureRegion getRegion(final String pack, final String name) {
    final String path = path(pack);
    if (!assets.isLoaded(path)) {
      assets.load(path, TextureAtlas.class);
      assets.finishLoadingAsset(path);
    }
    return assets.get(path, TextureAtlas.class).findRegion(name);
  }

  @Override
  public void dispose() {
    assets.dispose();
  }
}
