/*
 * Tests ScoreStorage on its own, without a running game: main must run, and a storage fed 25
 * rising scores must keep only the best, highest first, each dated with the day it was added.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.junit.Test;

import ua.com.lorletia.sky.crush.score.ScoreStorage;

public class ScoreStorageTest {

  @Test
  public void mainRuns() {
    ScoreStorage.main(new String[0]);
  }

  @Test
  public void keepsTheTwentyBestHighestFirstWithTheirDate() {
    final ScoreStorage storage = new ScoreStorage();
    for (int score = 1; score <= 25; score++) {
      // Each of 1 to 25 is accepted, since every new score is higher than all scores kept so far.
      assertTrue(storage.addScore(score));
    }
    // Keeping 25 down to 6 fills the 20 places, so another 6 does not beat the lowest kept score
    // and is refused.
    assertFalse(storage.addScore(6));
    assertEquals(ScoreStorage.MAX_SCORE_COUNT, storage.getScores().size);
    assertEquals(25, storage.getScores().first().score);
    assertEquals(6, storage.getScores().peek().score);
    final GregorianCalendar today = new GregorianCalendar();
    // The date is the day and month without leading zeros, then the year as its last two digits
    // padded to two, joined by dots.
    assertEquals(today.get(GregorianCalendar.DAY_OF_MONTH) + "."
        + (today.get(GregorianCalendar.MONTH) + 1) + "."
        + String.format("%02d", today.get(GregorianCalendar.YEAR) % 100), storage.getScores().first().date);
  }
}
