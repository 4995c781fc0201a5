/*
 * Pooled image actor for one cloud that flies leftwards and reports to a CloudListener.
 * getInstance takes a cloud from the libGDX pool and resets its look; runCloud moves it until it
 * is fully past the left edge, then reports EVENT_GO_FROM_SCREEN, detaches it and returns it to
 * the pool. A shared click listener reports CLICKED_BY_PLAYER, and removeCloud plays a short pop
 * before pooling. Actions only advance while GameScreen says the game is running.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;

import ua.com.lorletia.sky.crush.Sky;

public class Cloud extends Image implements Runnable {
  private GameScreen gameScreen;
  private TextureRegionDrawable drawable;
  private String colorName;
  private String numberName;
  /**
   * One static listener serves every cloud; it finds the clicked cloud through the event's
   * listener actor.
   */
  static private CloudClickListener clickListener = new CloudClickListener();
  private CloudListener cloudListener;

  static class CloudClickListener extends ClickListener {

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
      Cloud cloud = (Cloud) event.getListenerActor();
      if (cloud.cloudListener != null) {
        cloud.cloudListener.cloudEventHappened(cloud, CloudListener.CLICKED_BY_PLAYER);
      }
    }

  }

  /**
   * Kept per cloud so runCloud can reuse it on each trip from the pool.
   */
  private Runnable endMoveRunnable = new Runnable() {

    @Override
    public void run() {
      if (cloudListener != null) {
        cloudListener.cloudEventHappened(Cloud.this, CloudListener.EVENT_GO_FROM_SCREEN);
      }
      remove();
      Pools.free(Cloud.this);
    }
  };

  public Cloud() {
    gameScreen = Sky.getInstance().getScreen(GameScreen.class);
    setScaling(Scaling.fit);
    // Both sides scale with screen width, e.g. about 279 by 150 on a 1280-wide screen.
    setSize(Gdx.graphics.getWidth() * 0.2179f, Gdx.graphics.getWidth()
        * 0.1171f);
    setOrigin(getWidth() / 2f, getHeight() / 2f);
    addListener(clickListener);
  }

  public void removeCloud() {
    // Dropping listeners first keeps a cloud that is being removed from taking more clicks.
    clearListeners();
    addAction(Actions.sequence(
        Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(1.2f, 1.2f,
            0.1f)), Actions.run(this)));
  }

  public void set(final String color, final String number) {
    colorName = color;
    numberName = number;
    // Region names join number and colour, e.g. "one" and "white" give "one.white".
    final String regionName = number + "." + color;
    TextureRegion region = Sky.getInstance().getRegion("game", regionName);
    // The drawable is made once and reused; later calls only swap its region.
    if (getDrawable() == null) {
      drawable = new TextureRegionDrawable();
      setDrawable(drawable);
    }
    drawable.setRegion(region);
  }

  public String getColorName() {
    return colorName;
  }

  public String getNumberName() {
    return numberName;
  }

  public static Cloud getInstance(final String color, final String number) {
    Cloud result = Pools.obtain(Cloud.class);
    result.set(color, number);
    result.setScale(1);
    result.setRotation(0);
    result.setOrigin(result.getWidth() / 2f, result.getHeight() / 2f);
    // clear drops leftover actions and listeners from the cloud's previous use, so the click
    // listener is added back and the colour reset to white after removeCloud's fade.
    result.clear();
    result.addListener(clickListener);
    result.setColor(Color.WHITE);
    return result;
  }

  public void runCloud(final float time) {
    addAction(Actions.sequence(
        Actions.moveBy(-getX() - getWidth(), 0, time),
        Actions.run(endMoveRunnable)));
  }

  public void setCloudListener(final CloudListener cloudListener) {
    this.cloudListener = cloudListener;
  }

  @Override
  public void run() {
    Pools.free(this);
    remove();
  }

  @Override
  public void act(final float delta) {
    // Skipping super.act while paused freezes the move and remove actions in place.
    if (gameScreen.isGameRunning()) {
      super.act(delta);
    }
  }
}
