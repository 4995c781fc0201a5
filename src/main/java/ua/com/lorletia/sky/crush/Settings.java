/*
 * Stores the game's persistent values (first-play flag, best score, music switch, a JSON score
 * list, share text and a launch counter) in the libGDX preferences named "sky-crush". Each getter
 * supplies a default when the key is absent, and each setter flushes at once so the value survives
 * an abrupt exit. The score list round-trips through JsonWorker: getScoreStorage parses it, and
 * addScore writes it back only when ScoreStorage.addScore reports a change.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import ua.com.lorletia.dde.util.JsonWorker;
import ua.com.lorletia.sky.crush.score.ScoreStorage;

public class Settings {

  private static final String GAME_RUN_COUNT = "run-count";
private static final String BEST_SCORE = "best-score";
  private static final String MUSIC_ENABLED = "music-enabled";
  private static final String SCORE_STORAGE = "score-storage";
  private static final String FIRST_TIME_PLAY = "first-time-play";
  private static final String SHARE_MESSAGE = "share-message";
  /**
   * Obtained at field initialisation, so Settings must be built after Gdx.app exists; Sky does
   * this in create.
   */
  private Preferences prefs = Gdx.app.getPreferences("sky-crush");

  public boolean isFirstTimePlay() {
    // Defaults to true, so a fresh install reports first play until firstTimePlayed stores false.
    return prefs.getBoolean(FIRST_TIME_PLAY, true);
  }

  public void firstTimePlayed() {
    prefs.putBoolean(FIRST_TIME_PLAY, false);
    prefs.flush();
  }

  public int getTheBestScore() {
    return prefs.getInteger(BEST_SCORE, 0);
  }

  public void setTheBestScore(final int theBest) {
    Gdx.app.log("settings", "save the best score");
    prefs.putInteger(BEST_SCORE, theBest);
    prefs.flush();
  }

  public boolean isMusicEnabled() {
    return prefs.getBoolean(MUSIC_ENABLED, true);
  }

  public void setMusicEnabled(final boolean musicEnabled) {
    prefs.putBoolean(MUSIC_ENABLED, musicEnabled);
    prefs.flush();
  }

  public void addScore(final int score) {
    final ScoreStorage scoreStorage = getScoreStorage();
    // Rewrites the stored JSON only when the storage reports that this score changed it.
    if (scoreStorage.addScore(score)) {
      prefs.putString(SCORE_STORAGE, JsonWorker.JSON.toJson(scoreStorage));
      prefs.flush();
    }
  }

  public ScoreStorage getScoreStorage() {
    // With no stored list, "{}" parses into a ScoreStorage holding its field defaults.
    final String json = prefs.getString(SCORE_STORAGE, "{}");
    return JsonWorker.JSON.fromJson(ScoreStorage.class, json);
  }

  public String getShareMessage() {
    return prefs.getString(SHARE_MESSAGE, "Share message!");
  }

  public void setShareMessage(final String message) {
    prefs.putString(SHARE_MESSAGE, message);
    prefs.flush();
  }

  public void gameRun() {
    // Read, increment, write: a stored count of 4 becomes 5 and is flushed.
    final int old = prefs.getInteger(GAME_RUN_COUNT, 0);
    prefs.putInteger(GAME_RUN_COUNT, old + 1);
    prefs.flush();
  }

  public int getGameRunCount() {
    return prefs.getInteger(GAME_RUN_COUNT, 0);
  }
}
