/*
 * Shows a static test layout of three white "one" clouds spread across the screen's middle, and
 * returns to the menu when back or escape is pressed.
 */
package ua.com.lorletia.sky.crush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;

import ua.com.lorletia.dde.res.screen.AbstractScreen;
import ua.com.lorletia.dde.res.screen.ScreenEvent;
import ua.com.lorletia.dde.res.screen.ScreenListener;
import ua.com.lorletia.sky.crush.game.Cloud;
import ua.com.lorletia.sky.crush.menu.MenuScreen;

public class TestScreen extends AbstractScreen {

  public TestScreen() {
    final float centerX = Gdx.graphics.getWidth() / 2f;
    final float centerY = Gdx.graphics.getHeight() / 2f;
    final float dx = Gdx.graphics.getWidth() / 4f;
    final float dy = Gdx.graphics.getHeight() / 4f;
    // i = -1..1 places clouds at quarter, half and three-quarter width, e.g. x = 200, 400, 600 on
    // an 800-pixel screen; the inner loop runs once, so all share the vertical centre.
    for (int i = -1; i <= 1; i++) {
      for (int j = 0; j < 1; j++) {
        final float x = centerX + i * dx;
        final float y = centerY + j * dy;
        final Cloud item = Cloud.getInstance("white", "one");
        item.setPosition(x, y, Align.center);
        addActor(item);
      }
    }
    initBackButton();
  }

  private void initBackButton() {
    addScreenEventListener(new ScreenListener() {
      @Override
      public void eventHappened(final AbstractScreen screen, final ScreenEvent event) {
        // Other screen events are ignored.
        if (event == ScreenEvent.BACK_OR_ESCAPE_PRESSED) {
          Sky.getInstance().showScreen(MenuScreen.class);
        }
      }
    });
  }

}
