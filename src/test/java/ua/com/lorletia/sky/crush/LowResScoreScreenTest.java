/*
 * Adds a score of 9 and shrinks the window to 480 by 270 before the score screen is ever opened.
 * It then opens that screen with the menu's second button and checks that the first row shows 9 at
 * font scale 1.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static ua.com.lorletia.sky.crush.GameHarness.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ua.com.lorletia.sky.crush.score.ScoreScreen;

/** Job 12 on a window 320 px high or less before the first visit: the low-res layout. */
public class LowResScoreScreenTest {

  @Test
  public void shortWindowGetsTheLowResLayoutThatListsTheScores() throws Exception {
    startToMenu();
    run(() -> {
      Sky.getInstance().getSets().addScore(9);
      Gdx.graphics.setWindowedMode(480, 270);
    });
    // The new height is polled rather than assumed, so the score screen is built only after the
    // window reports 270.
    waitUntil(() -> Gdx.graphics.getHeight() == 270);
    run(() -> tap(findAll(Button.class).get(1)));
    waitForScreen(ScoreScreen.class);
    final Group row = call(() -> (Group) screen().findByName("score-item-1"));
    assertEquals(1f, call(() -> ((Label) row.findActor("score-label")).getFontScaleX()), 0f);
    assertEquals("9", call(() -> ((Label) row.findActor("score-label")).getText().toString()));
  }
}
