/*
 * Tests the score screen in a running game. boot reaches the menu, stores the scores 3, 12 and 7
 * in that unsorted order, and opens the screen through the menu's second button. Rows are looked
 * up by the names score-item-1 to score-item-20, with the child labels score-label and date-label.
 * The first test ends by showing the score screen again, so the share test can run from there
 * whichever test goes first.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static ua.com.lorletia.sky.crush.GameHarness.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import ua.com.lorletia.sky.crush.game.GameScreen;
import ua.com.lorletia.sky.crush.menu.MenuScreen;
import ua.com.lorletia.sky.crush.score.ScoreScreen;

/** Job 12: the score screen with its list, Play, Share and Back. */
public class ScoreScreenTest {

  @BeforeClass
  public static void boot() throws Exception {
    startToMenu();
    run(() -> {
      // The scores are added out of order, so the list must sort them to 12, 7, 3.
      for (final int score : new int[] {3, 12, 7}) {
        Sky.getInstance().getSets().addScore(score);
      }
    });
    openFromMenu();
  }

  private static void openFromMenu() throws Exception {
    run(() -> tap(findAll(Button.class).get(1)));
    waitForScreen(ScoreScreen.class);
  }

  private static String row(final int number, final String label) {
    final Group row = (Group) screen().findByName("score-item-" + number);
    return ((Label) row.findActor(label)).getText().toString();
  }

  @Test
  public void listsTheScoresHighToLowFromTheTopWithPlayAndBack() throws Exception {
    // All three scores are stored during boot, so every filled row is expected to show this same
    // date.
    final String date = call(() -> Sky.getInstance().getSets().getScoreStorage().getScores().first().date);
    for (int i = 1; i <= 20; i++) {
      final int number = i;
      // Rows are numbered from 1. Rows 1 to 3 hold 12, 7 and 3, and rows 4 to 20 must show empty
      // strings.
      assertEquals(i <= 3 ? new String[] {"12", "7", "3"}[i - 1] : "",
          call(() -> row(number, "score-label")));
      assertEquals(i <= 3 ? date : "", call(() -> row(number, "date-label")));
    }
    run(() -> {
      ((ScrollPane) screen().findByName("Scroll panel")).setScrollPercentY(1);
      pressBack();
    });
    assertTrue(call(() -> screen() instanceof MenuScreen));
    openFromMenu();
    assertEquals(0, call(() -> ((ScrollPane) screen().findByName("Scroll panel")).getScrollPercentY()), 0f);

    // The first button in button-group is Play.
    run(() -> tap(findAll((Group) screen().findByName("button-group"), Button.class).first()));
    assertTrue(call(() -> screen() instanceof GameScreen));
    run(() -> Sky.getInstance().showScreen(ScoreScreen.class));
  }

  @Test
  public void shareSavesTheScreenshotWithTheLogoStoresTheMessageAndShares() throws Exception {
    final Actor logo = call(() -> screen().findByName("logo"));
    final Vector2 centre = call(() -> logo.localToStageCoordinates(
        new Vector2(logo.getWidth() / 2f, logo.getHeight() / 2f)));
    // Renders one frame with delta 0 and reads the colour at the logo's centre before Share is
    // tapped.
    final int skyColor = call(() -> {
      screen().render(0);
      return pixel((int) centre.x, (int) centre.y).toIntBits();
    });
    // The second button in button-group is Share.
    run(() -> tap(findAll((Group) screen().findByName("button-group"), Button.class).get(1)));
    final File file = new File(home, "screenshot.png");
    // The screenshot may be written after the tap returns, so the test waits for the file to
    // exist.
    waitUntil(file::exists);
    assertFalse(logo.isVisible());
    final int shotColor = call(() -> {
      final Pixmap shot = new Pixmap(Gdx.files.absolute(file.getPath()));
      // Pixmap rows count from the top and stage y from the bottom. With a 480 px image and centre
      // y 100, the row read is 379.
      final int color = shot.getPixel((int) centre.x, shot.getHeight() - 1 - (int) centre.y);
      shot.dispose();
      return color;
    });
    assertNotEquals(skyColor, shotColor);
    // The stored share message must equal the config entry score-screen-share-message.
    assertEquals(call(() -> Sky.getInstance().getGameConfig().getString("score-screen-share-message")),
        call(() -> Sky.getInstance().getSets().getShareMessage()));
    assertTrue(calls.contains("sendCommand:share"));
  }
}
