/*
 * Stand-in for the profiler of the maker's DDE framework, which is not available: written anew
 * from what the game calls.
 */
package ua.com.lorletia.dde.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

/** Logs the time between start() and finish(). */
public class Profiler {
  private static long startTime;

  public static void clear() {
    startTime = 0;
  }

  public static void start() {
    startTime = TimeUtils.millis();
  }

  public static void finish() {
    Gdx.app.log("profiler", TimeUtils.timeSinceMillis(startTime) + " ms");
  }
}
