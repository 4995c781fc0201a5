/*
 * Runs the game as a single eagerly created DDKernel subclass that the rest of the code reaches
 * through getInstance. create builds the Settings, loads the "game-config" config, makes one
 * ShapeRenderer that overlays share, then opens the intro screen; these fields stay null until
 * create runs. Sound helpers look up named sounds from the kernel, and the native interface falls
 * back to a logging stub when the platform never supplied one. dispose tears down the renderer,
 * the screen manager and the resource manager before the kernel itself.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

import ua.com.lorletia.dde.extension.config.Config;
import ua.com.lorletia.dde.extension.config.Configs;
import ua.com.lorletia.dde.kernel.DDKernel;
import ua.com.lorletia.dde.res.screen.ScreenManager;
import ua.com.lorletia.sky.crush.intro.IntroScreen;

public class Sky extends DDKernel {

  private Settings sets;
  private Config gameConfig;

  /**
   * Built during class loading, so the private constructor runs before create.
   */
  private static Sky instance = new Sky();
  private Native nativeInterface;
  private ShapeRenderer shapeRenderer;

  private Sky() {
		// Points config loading at the android project's assets folder, relative to the working
		// directory.
		getConfig().relativeDirectory = "../sky-crush-android/assets/";
  }

  public static Sky getInstance() {
    return instance;
  }

  @Override
  public void create() {
    super.create();
    Gdx.app.log("sky", "Create kernel");
    sets = new Settings();
    gameConfig = Configs.getInstance().getConfig("game-config");
    shapeRenderer = new ShapeRenderer();
    showScreen(IntroScreen.class);
  }

  public Settings getSets() {
    return sets;
  }

  public void playRandomSound(final String baseName, final int max) {
    // MathUtils.random(1, max) includes both ends, so max 3 picks one of baseName + "1" to
    // baseName + "3"; max must be at least 1.
    getSound(baseName + MathUtils.random(1, max)).play();
  }

  public void playTap() {
    getSound("tap").play();
  }

  public void playWrongTap() {
    getSound("wrong-tap").play();
  }

  public void playClick() {
    getSound("click").play();
  }

  public void playHighScore() {
    getSound("high-score").play();
  }

  public void playGameOver() {
    getSound("loose-game").play();
  }

  @Override
  public void dispose() {
    Gdx.app.log("dde", "sky-dispose");
    // Screens are disposed through their manager before the resource manager that owns the loaded
    // assets, then the kernel.
    shapeRenderer.dispose();
    getResourceManager().getManager(ScreenManager.class).dispose();
    getResourceManager().dispose();
    super.dispose();
  }

  public Config getGameConfig() {
    return gameConfig;
  }

  public void setNativeInterface(final Native nativeInterface) {
    this.nativeInterface = nativeInterface;
  }

  public Native getNativeInterface() {
    // Created lazily and kept, so later calls reuse the same stub unless setNativeInterface
    // replaces it.
    if (nativeInterface == null) {
      nativeInterface = new Native() {

        @Override
        public void sendCommand(final String cmd) {
          Gdx.app.log("native stub", cmd);
        }

        @Override
        public void sendScoreStat(final int score) {
          Gdx.app.log("native stub - score send:", score + "");
        }

        @Override
        public void sendPlayCount(final int playCount) {
          Gdx.app.log("native stub - play count", playCount + "");
        }

        @Override
        public void sendGameRunCount(final int runCount) {
          Gdx.app.log("native stub - launch count", runCount + "");
        }

        @Override
        public void sendPlayTimeInSeconds(final int playTime) {
          Gdx.app.log("native stub - play time in seconds", playTime + "");
        }

        @Override
        public void sendLaunchTimeInSeconds(final int launchTime) {
          Gdx.app.log("native stub - launch time in seconds", launchTime + "");
        }

        @Override
        public void sendLeaveTimeInSeconds(final int leaveTime) {
          Gdx.app.log("native stub - leave time in seconds", leaveTime + "");
        }

      };
    }
    return nativeInterface;
  }

  public void log(final String message) {
    // Prefixes the text with "log;", so log("start") sends the command "log;start".
    getNativeInterface().sendCommand("log;" + message);
  }

  public ShapeRenderer getShapeRenderer() {
    return shapeRenderer;
  }
}
