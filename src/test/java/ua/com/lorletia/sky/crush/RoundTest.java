/*
 * Plays rounds of the game screen through the GameHarness helpers and checks scoring, lives,
 * sounds, pausing, music, leaving and the game-over screen. boot runs once for the class: it
 * reaches the menu, calls firstTimePlayed on the settings, taps the menu's first button and waits
 * for GameScreen. newRound then shows GameScreen again before each test. Scene reads and screen
 * calls go through run and call, and tappableCloud plus tapWithColor hit a cloud with a chosen
 * colour. All tests share one running game, its settings and the sounds and calls records, so
 * stored scores and the music setting carry from one test to the next.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ua.com.lorletia.sky.crush.GameHarness.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import ua.com.lorletia.sky.crush.game.AskPanel;
import ua.com.lorletia.sky.crush.game.Cloud;
import ua.com.lorletia.sky.crush.game.GameModel;
import ua.com.lorletia.sky.crush.game.GameScreen;
import ua.com.lorletia.sky.crush.game.PausePanel;
import ua.com.lorletia.sky.crush.game.TileBack;
import ua.com.lorletia.sky.crush.menu.MenuScreen;

/** A round on the desktop program, after the tutorial has been played. */
public class RoundTest {

  @BeforeClass
  public static void boot() throws Exception {
    startToMenu();
    run(() -> Sky.getInstance().getSets().firstTimePlayed());
    // The menu's first button is expected to lead to GameScreen, which is awaited before any test
    // starts.
    run(() -> tap(findAll(Button.class).first()));
    waitForScreen(GameScreen.class);
  }

  /** Each test begins a new round. */
  @Before
  public void newRound() throws Exception {
    run(() -> Sky.getInstance().showScreen(GameScreen.class));
  }

  private static GameScreen game() {
    return Sky.getInstance().getScreen(GameScreen.class);
  }

  /**
   * Reads the life count from GameScreen's field model by reflection. getDeclaredField finds the
   * field whatever its access, and setAccessible(true) lets get read it even if it is not public.
   */
  private static int lives() throws Exception {
    final java.lang.reflect.Field model = GameScreen.class.getDeclaredField("model");
    model.setAccessible(true);
    return call(() -> ((GameModel) model.get(game())).getLifeCount());
  }

  /** Lets the clouds fly until one not yet tapped is well on screen and uncovered at its centre. */
  private static Cloud tappableCloud() throws Exception {
    // Gives up after 200 steps of 6 frames at 1/30 s each, that is 1200 frames or 40 seconds of
    // game time.
    for (int step = 0; step < 200; step++) {
      final Cloud cloud = call(() -> {
        for (int frame = 0; frame < 6; frame++) {
          // Renders with a fixed delta rather than the real frame time, so the distance clouds fly
          // does not depend on how fast the test machine is.
          screen().render(1 / 30f);
        }
        for (final Cloud candidate : findAll(Cloud.class)) {
          final Vector2 centre = candidate.localToStageCoordinates(
              new Vector2(candidate.getWidth() / 2f, candidate.getHeight() / 2f));
          // A cloud qualifies only if it still has a listener (taken here as not yet tapped) and
          // its centre lies between 10% and 75% of the width. On an 800 px window that means 80 <
          // x < 600. A touchable-only hit test at that centre must also return the cloud itself,
          // so nothing covers it.
          if (candidate.getListeners().size > 0 && centre.x > Gdx.graphics.getWidth() * 0.1f
              && centre.x < Gdx.graphics.getWidth() * 0.75f
              && game().getStage().hit(centre.x, centre.y, true) == candidate) {
            return candidate;
          }
        }
        // null makes the outer loop render six more frames and look again.
        return null;
      });
      if (cloud != null) {
        return cloud;
      }
    }
    throw new AssertionError("no cloud flew in");
  }

  /**
   * Joins the text of every label found, in findAll order, with ", ". The tests check for "Score:
   * 1" and for exactly "Score: 4, Best: 5".
   */
  private static String labels() {
    final Array<String> texts = new Array<String>();
    for (final Label label : findAll(Label.class)) {
      texts.add(label.getText().toString());
    }
    return texts.toString(", ");
  }

  private static void tapWithColor(final Cloud cloud, final String color) throws Exception {
    // Both taps go in one run, colour button first, so the cloud is tapped while that colour is
    // selected.
    run(() -> {
      tap(colorButton(color));
      tap(cloud);
    });
  }

  @Test
  public void job04RightColourScoresWrongColourAndEscapesCostLivesThenGameOver() throws Exception {
    // A fresh round is expected to start with 3 lives.
    assertEquals(3, lives());
    final Cloud first = tappableCloud();
    assertTrue(first.getX() + first.getWidth() / 2f < Gdx.graphics.getWidth());
    tapWithColor(first, first.getColorName());
    assertEquals(1, (int) call(() -> game().getScore()));
    assertTrue(sounds.contains("tap"));
    assertEquals(3, lives());

    final Cloud second = tappableCloud();
    // Picks a colour that surely differs from the cloud's: green for a red cloud, red for any
    // other.
    tapWithColor(second, second.getColorName().equals("red") ? "green" : "red");
    // A wrong colour costs one life (3 to 2) and leaves the score at 1.
    assertEquals(2, lives());
    assertEquals(1, (int) call(() -> game().getScore()));
    assertTrue(sounds.contains("wrong-tap"));

    // Renders one-second frames until lives reach 0, so escaping clouds take the last 2 lives. It
    // stops after 2000 frames, and lives is read again before each frame.
    for (int step = 0; step < 2000 && lives() > 0; step++) {
      run(() -> screen().render(1f));
    }
    assertTrue(sounds.contains("loose-game"));
    waitForScreen(GameOverScreen.class);
    // ScoreStorage keeps scores highest first (see ScoreStorageTest), so first() is the best
    // stored score, expected to be this round's 1.
    assertEquals(1, (int) call(() -> Sky.getInstance().getSets().getScoreStorage().getScores().first().score));
    assertTrue(call(RoundTest::labels).contains("Score: 1"));
  }

  @Test
  public void job04NarrowTilesReachTheRightEdge() throws Exception {
    final Color edge = call(() -> {
      // Grass tiles 16 px wide, drawn alone on a black frame.
      final TileBack tiles = new TileBack("game-back", "grass", 4);
      // The frame is cleared to opaque black, so any green in the last column can only come from
      // the tiles.
      Gdx.gl.glClearColor(0, 0, 0, 1);
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
      game().getBatch().begin();
      tiles.draw(game().getBatch(), 1);
      game().getBatch().end();
      // Samples the rightmost column (width - 1) at y = 1. The tiles are 16 px wide, so on an 800
      // px window they must run to 50 tiles to colour it.
      return pixel(Gdx.graphics.getWidth() - 1, 1);
    });
    // The colour's text is the failure message, so a miss shows what was drawn.
    assertTrue(edge.toString(), edge.g > 0.5f);
  }

  @Test
  public void job05OneColourIsSelectedAtATimeAndTheScoreHasFourDigits() throws Exception {
    final String[] colors = {"white", "red", "yellow", "green", "orange"};
    run(() -> tap(colorButton("green")));
    for (final String color : colors) {
      // The colour name is the message, and green is the only button expected to be checked after
      // tapping green.
      assertEquals(color, color.equals("green"), call(() -> colorButton(color).isChecked()));
    }
    assertEquals("green", call(() -> game().getSelectedColor()));
    // The score is shown padded to four digits: 0 gives "0000", and after incScore(7) it gives
    // "0007".
    assertEquals("0000", call(() -> findAll(Number.class).first().getText().toString()));
    run(() -> game().incScore(7));
    assertEquals("0007", call(() -> findAll(Number.class).first().getText().toString()));
  }

  @Test
  public void job06PauseStopsTheCloudsUntilATapAndTheAppPausingPausesToo() throws Exception {
    // The cloud is found before pausing so its x can be compared across a paused frame.
    final Cloud cloud = tappableCloud();
    // The button shrinks while pressed; the touch up completes the tap.
    assertEquals(0.9f, call(() -> {
      // The scale is read between press and the touch-up at the same point with pointer 0 and
      // button 0. It must be exactly 0.9 while held, then back to 1 after release.
      final Vector2 point = press(game().getPauseButton());
      final float pressedScale = game().getPauseButton().getScaleX();
      Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
      return pressedScale;
    }), 0f);
    assertEquals(1f, call(() -> game().getPauseButton().getScaleX()), 0f);
    assertFalse(call(() -> game().isGameRunning()));
    assertTrue(call(() -> findAll(PausePanel.class).first().isVisible()));
    final float x = cloud.getX();
    run(() -> screen().render(1f));
    // A one-second frame while paused must leave the cloud's x exactly unchanged.
    assertEquals(x, cloud.getX(), 0f);
    run(() -> tap(findAll(PausePanel.class).first()));
    assertTrue(call(() -> game().isGameRunning()));

    // Pausing the application is expected to pause the round and show the same pause panel.
    run(() -> Sky.getInstance().pause());
    assertFalse(call(() -> game().isGameRunning()));
    assertTrue(call(() -> findAll(PausePanel.class).first().isVisible()));
    run(() -> game().continueGame());
    // The panel hides some time after continueGame, so the test polls instead of asserting at
    // once.
    waitUntil(() -> !findAll(PausePanel.class).first().isVisible());

    // Back and an application pause in one run: after Back, the pause must not bring up the pause
    // panel.
    run(() -> {
      pressBack();
      Sky.getInstance().pause();
    });
    assertFalse(call(() -> findAll(PausePanel.class).first().isVisible()));
  }

  @Test
  public void job07MusicButtonTogglesTheLoopingMusicAndIsRemembered() throws Exception {
    // Set by boot or newRound, before sounds is cleared for this test.
    assertTrue(sounds.contains("music-with-birds.setLooping"));
    sounds.clear();
    run(() -> {
      Sky.getInstance().showScreen(GameScreen.class);
      tap(game().getMusicButton());
    });
    assertTrue(sounds.contains("music-with-birds.pause"));
    // Desktop preferences are written as an XML properties file named sky-crush under home/prefs,
    // so the entry shows the stored music-enabled value.
    final String prefs = new String(Files.readAllBytes(Paths.get(home.getPath(), "prefs", "sky-crush")));
    assertTrue(prefs, prefs.contains("<entry key=\"music-enabled\">false</entry>"));
    sounds.clear();
    run(() -> {
      Sky.getInstance().showScreen(GameScreen.class);
      tap(game().getMusicButton());
    });
    // Turning the music back on must record exactly stop, pause, setLooping and play, in that
    // order.
    assertEquals("[music-with-birds.stop, music-with-birds.pause, music-with-birds.setLooping, "
        + "music-with-birds.play]", sounds.toString());
    assertTrue(call(() -> Sky.getInstance().getSets().isMusicEnabled()));
    run(() -> Sky.getInstance().showScreen(MenuScreen.class));
    assertTrue(sounds.get(sounds.size() - 1).equals("music-with-birds.stop"));
  }

  private static AskPanel askPanel() {
    return findAll(AskPanel.class).first();
  }

  /** Opens the panel with Back and waits until it has grown to full size. */
  private static void askBeforeLeaving() throws Exception {
    run(GameHarness::pressBack);
    // Waits until the parent of the panel's first button reaches scale 1, so taps land on the
    // fully grown panel.
    waitUntil(() -> findAll(askPanel(), Button.class).first().getParent().getScaleX() == 1f);
  }

  @Test
  public void job08BackAsksBeforeLeavingNoContinuesYesReturnsToTheMenu() throws Exception {
    askBeforeLeaving();
    assertTrue(call(() -> askPanel().isVisible()));
    assertFalse(call(() -> game().isGameRunning()));
    // A second Back while the panel is open must resume the round and close the panel.
    run(GameHarness::pressBack);
    assertTrue(call(() -> game().isGameRunning()));
    waitUntil(() -> !askPanel().isVisible());

    askBeforeLeaving();
    // Button 1 is the No answer. It resumes the round.
    run(() -> tap(findAll(askPanel(), Button.class).get(1)));
    assertTrue(call(() -> game().isGameRunning()));
    waitUntil(() -> !askPanel().isVisible());

    askBeforeLeaving();
    // Button 0 is the Yes answer. It leaves for the menu.
    run(() -> tap(findAll(askPanel(), Button.class).get(0)));
    // The leave-time statistic must be the third-from-last recorded call.
    final String leaveTime = calls.get(calls.size() - 3);
    assertTrue(leaveTime, leaveTime.startsWith("sendLeaveTimeInSeconds:"));
    assertTrue(call(() -> screen() instanceof MenuScreen));
  }

  @Test
  public void job10PassingTheBestScoreShowsTheEffectOnce() throws Exception {
    run(() -> {
      // A best score of 0 means the very first point passes it.
      Sky.getInstance().getSets().setTheBestScore(0);
      Sky.getInstance().showScreen(GameScreen.class);
    });
    sounds.clear();
    final Cloud first = tappableCloud();
    tapWithColor(first, first.getColorName());
    // Looks for an image whose region is named "high-score-reached" among all drawables that are
    // TextureRegionDrawable.
    assertTrue(call(() -> {
      for (final Image image : findAll(Image.class)) {
        if (image.getDrawable() instanceof TextureRegionDrawable && regionName(
            (TextureRegionDrawable) image.getDrawable()).equals("high-score-reached")) {
          return true;
        }
      }
      return false;
    }));
    final Cloud second = tappableCloud();
    tapWithColor(second, second.getColorName());
    assertEquals(2, (int) call(() -> game().getScore()));
    // Two scoring taps both pass the old best of 0, yet the high-score sound must play only once.
    assertEquals(1, sounds.stream().filter("high-score"::equals).count());
  }

  @Test
  public void job11GameOverShowsTheScoreKeepsTheBestAndLeads() throws Exception {
    run(() -> {
      Sky.getInstance().getSets().setTheBestScore(3);
      // The score is set before the screen shows, so showing compares 5 with the best of 3 and
      // raises the best to 5.
      Sky.getInstance().getScreen(GameOverScreen.class).setScore(5);
      Sky.getInstance().showScreen(GameOverScreen.class);
    });
    assertEquals(5, (int) call(() -> Sky.getInstance().getSets().getTheBestScore()));
    assertTrue(sounds.contains("high-score"));
    assertTrue(calls.contains("sendScoreStat:5"));
    sounds.clear();
    // Setting 4 on the shown screen must update the labels and send the statistic, but 4 does not
    // beat the best of 5, so no high-score sound plays.
    run(() -> Sky.getInstance().getScreen(GameOverScreen.class).setScore(4));
    assertEquals("Score: 4, Best: 5", call(RoundTest::labels));
    assertFalse(sounds.contains("high-score"));
    assertTrue(calls.contains("sendScoreStat:4"));

    run(() -> tap(findAll(Button.class).first()));
    assertTrue(call(() -> screen() instanceof GameScreen));
    run(() -> {
      Sky.getInstance().showScreen(GameOverScreen.class);
      // Back from the game-over screen is expected to lead to the menu, not the game.
      pressBack();
    });
    assertTrue(call(() -> screen() instanceof MenuScreen));
  }
}
