package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Saves the current frame as a PNG file in external storage, where the platform can attach it to a
 * share.
 */
public class ScreenshotFactory {

  public static FileHandle getScreenshotFile() {
    return Gdx.files.external("screenshot.png");
  }

  public static void saveScreenshot() {
    final int width = Gdx.graphics.getBackBufferWidth();
    final int height = Gdx.graphics.getBackBufferHeight();
    // Read flipped, because the frame buffer's rows run bottom-up; every pixel is made opaque.
    final byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
    for (int i = 3; i < pixels.length; i += 4) {
      pixels[i] = (byte) 255;
    }
    final Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
    BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
    PixmapIO.writePNG(getScreenshotFile(), pixmap);
    pixmap.dispose();
  }
}
