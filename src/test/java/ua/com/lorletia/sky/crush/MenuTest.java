/*
 * Boots the game once for the class and runs its methods in name order, so each method starts
 * where the previous one left the shared game. The run count, the loaded game screen and the
 * recorded platform calls and sounds carry over from one method to the next.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ua.com.lorletia.sky.crush.GameHarness.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import ua.com.lorletia.sky.crush.game.Cloud;
import ua.com.lorletia.sky.crush.game.GameScreen;
import ua.com.lorletia.sky.crush.intro.IntroScreen;
import ua.com.lorletia.sky.crush.intro.TitleActor;
import ua.com.lorletia.sky.crush.menu.MenuScreen;
import ua.com.lorletia.sky.crush.score.ScoreScreen;

/** Start, menu, Play, Score, Rate us and the test screen, in the order a user meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

  @BeforeClass
  public static void boot() throws Exception {
    start();
  }

  @Test
  public void job01IntroFadesInAnimatesAndOpensTheMenuByItself() throws Exception {
    assertTrue(call(() -> screen() instanceof IntroScreen));
    assertEquals(Color.WHITE, call(() -> screen().getConfig().backgroundColor));
    waitUntil(() -> findAll(TitleActor.class).size == 1
        && findAll(TitleActor.class).first().isAnimated());
    // Once the title is animating, it must already be fully opaque.
    assertEquals(1f, call(() -> findAll(TitleActor.class).first().getColor().a), 0f);
    assertNotNull(call(() -> Sky.getInstance().getSound("click")));
    waitForScreen(MenuScreen.class);
  }

  @Test
  public void job02MenuDrawsTheSkyCountsTheRunAndBobsTheCloud() throws Exception {
    assertEquals(1, (int) call(() -> Sky.getInstance().getSets().getGameRunCount()));
    assertEquals(3, (int) call(() -> findAll(Button.class).size));
    final Color sky = call(() -> {
      screen().render(0);
      // The pixel is five pixels in from the top-left corner, with y counted from the bottom. It
      // must be clearly blue with little red.
      return pixel(5, Gdx.graphics.getHeight() - 5);
    });
    assertTrue(sky.toString(), sky.b > 0.7f && sky.r < 0.4f);
    final float cloudY = call(() -> findAll(Image.class).first().getY());
    // The first image must move more than a pixel away from the recorded position, which shows the
    // bobbing.
    waitUntil(() -> Math.abs(findAll(Image.class).first().getY() - cloudY) > 1f);
  }

  @Test
  public void job03PlayLoadsBehindTheOverlayOnceThenOpensAtOnce() throws Exception {
    final Color dimmed = call(() -> {
      // The tap and the render run in one step, so the pixel is read in the frame where the
      // overlay appears, before the game screen takes over.
      tap(findAll(Button.class).get(0));
      screen().render(0);
      return pixel(5, Gdx.graphics.getHeight() - 5);
    });
    assertTrue(dimmed.toString(), dimmed.b < 0.5f);
    waitForScreen(GameScreen.class);

    run(() -> Sky.getInstance().showScreen(MenuScreen.class));
    // On the second Play, the game screen is current right after the tap, within the same step,
    // with no wait.
    assertTrue(call(() -> {
      tap(findAll(Button.class).get(0));
      return screen() instanceof GameScreen;
    }));

    run(() -> Sky.getInstance().showScreen(MenuScreen.class));
    run(() -> tap(findAll(Button.class).get(1)));
    waitForScreen(ScoreScreen.class);
    run(() -> Sky.getInstance().showScreen(MenuScreen.class));
  }

  @Test
  public void job13RateUsClicksAndAsksForTheStorePage() throws Exception {
    run(() -> tap(findAll(Button.class).get(2)));
    // The third menu button sends the rate command and plays the click sound.
    assertTrue(calls.contains("sendCommand:rate"));
    assertTrue(sounds.contains("click"));
  }

  @Test
  public void job15TestScreenShowsThreeWhiteCloudsInARowAndBackReturns() throws Exception {
    final Array<Cloud> clouds = call(() -> {
      Sky.getInstance().showScreen(TestScreen.class);
      return findAll(Cloud.class);
    });
    assertEquals(3, clouds.size);
    final float width = call(() -> (float) Gdx.graphics.getWidth());
    for (int i = 0; i < 3; i++) {
      final Cloud cloud = clouds.get(i);
      assertEquals("white", cloud.getColorName());
      // The centres sit at quarters of the width, within one pixel. In an 800 px wide window they
      // are at 200, 400 and 600, and all three clouds share the first cloud's y.
      assertEquals(width / 4f * (i + 1), cloud.getX() + cloud.getWidth() / 2f, 1f);
      assertEquals(clouds.first().getY(), cloud.getY(), 0f);
    }
    run(GameHarness::pressBack);
    waitForScreen(MenuScreen.class);
  }
}
