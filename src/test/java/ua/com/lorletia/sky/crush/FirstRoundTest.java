/*
 * Drives the first round through its tutorial. The player leaves through the ask panel and
 * returns, then taps the red cloud before and after selecting red. The panel must close only once
 * red is selected, spawning must then resume, and a new visit to the game screen must not show the
 * tutorial.
 */
package ua.com.lorletia.sky.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ua.com.lorletia.sky.crush.GameHarness.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import ua.com.lorletia.sky.crush.game.AskPanel;
import ua.com.lorletia.sky.crush.game.Cloud;
import ua.com.lorletia.sky.crush.game.FirstTimePlayPanel;
import ua.com.lorletia.sky.crush.game.GameScreen;

/** Job 9: the tutorial of the very first round. */
public class FirstRoundTest {

  @Test
  public void firstRoundTeachesRedThenRunsAndNeverReturns() throws Exception {
    startToMenu();
    run(() -> tap(findAll(Button.class).first()));
    waitForScreen(GameScreen.class);
    // Leaving with Back and Yes during the tutorial, then Play, shows the tutorial once.
    run(GameHarness::pressBack);
    // Waits until the button's parent is at full scale, so the tap lands where the button finally
    // sits.
    waitUntil(() -> findAll(findAll(AskPanel.class).first(), Button.class).first().getParent()
        .getScaleX() == 1f);
    run(() -> tap(findAll(findAll(AskPanel.class).first(), Button.class).first()));
    // Back on the menu, the first button starts a new round, and exactly one tutorial panel must
    // appear again.
    run(() -> tap(findAll(Button.class).first()));
    assertEquals(1, (int) call(() -> findAll(FirstTimePlayPanel.class).size));
    final FirstTimePlayPanel panel = call(() -> findAll(FirstTimePlayPanel.class).first());
    final Cloud redCloud = call(() -> findAll(panel, Cloud.class).first());
    assertEquals("red", redCloud.getColorName());

    // Nothing spawns during the tutorial, and the cloud waits for red to be selected.
    run(() -> {
      // Two seconds of frames, then a tap while no colour is selected. The count of one below
      // shows that nothing spawned and nothing was removed.
      screen().render(2f);
      tap(redCloud);
    });
    assertEquals(1, (int) call(() -> findAll(Cloud.class).size));
    assertTrue(panel.hasParent());

    run(() -> tap(colorButton("red")));
    assertEquals("red", call(() -> Sky.getInstance().getScreen(GameScreen.class).getSelectedColor()));
    run(() -> tap(redCloud));
    assertFalse(panel.hasParent());
    assertFalse(call(() -> Sky.getInstance().getSets().isFirstTimePlay()));
    assertTrue(sounds.contains("tap"));
    run(() -> screen().render(1f));
    // With the tutorial finished, one second of frames produces clouds again.
    assertTrue(call(() -> findAll(Cloud.class).size) > 0);

    run(() -> Sky.getInstance().showScreen(GameScreen.class));
    assertEquals(0, (int) call(() -> findAll(FirstTimePlayPanel.class).size));
  }
}
