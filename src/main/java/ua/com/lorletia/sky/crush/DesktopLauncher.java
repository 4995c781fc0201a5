package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a fixed-size desktop window of the reference resolution.
 */
public class DesktopLauncher {
  public static void main(final String[] args) {
    final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
    config.setTitle("Sky");
    config.setWindowedMode(Const.RES_W, Const.RES_H);
    config.setResizable(false);
    new Lwjgl3Application(Sky.getInstance(), config);
  }
}
