/*
 * Pooled, chainable description of one cloud to spawn: its name, colour, speed, offsets, optional
 * centre point, origin and extra action. get resets the flags on a pooled task, the setters fill
 * values, and execute builds a pooled Cloud, registers the GameModel as its listener, adds it to
 * the model and starts its flight. The static helpers pick random names and colours from fixed
 * lists.
 */
package ua.com.lorletia.sky.crush.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Align;

public class CloudTask {
  private static String[] cloudColors = { "white", "red", "orange", "yellow",
    "green" };
  private static String[] cloudNames = { "one", "second", "third", "forth",
    "fifth", "sixth", "seventh" };

  public boolean setOrigin;
  public float originX;
  public float originY;
  public float cloudSpeed;
  public boolean centerXY;
  public float centerX;
  public float centerY;
  private Action action;
  public String name;
  public String color;
  public int dx, dy;

  public CloudTask set(final String name, final String color) {
    this.name = name;
    this.color = color;
    return this;
  }

  public CloudTask setSpeed(final float speed) {
    cloudSpeed = speed;
    return this;
  }

  public CloudTask setDxDy(final int dx, final int dy) {
    this.dx = dx;
    this.dy = dy;
    return this;
  }
    
  public CloudTask setCenter(final float centerX, final float centerY) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.centerXY = true;
    return this;
  }

  public CloudTask setOrigin(final float originX, final float originY) {
    this.originX = originX;
    this.originY = originY;
    this.setOrigin = true;
    return this;
  }

  public static CloudTask get(final String name, final String color) {
    // cloudSpeed keeps its value from an earlier use of this pooled task, so callers set it
    // through setSpeed.
    final CloudTask result = Pools.obtain(CloudTask.class);
    result.action = null;
    result.dx = 0;
    result.dy = 0;
    result.centerXY = false;
    result.setOrigin = false;
    result.set(name, color);
    return result;
  }

  public CloudTask setColor(final String color) {
    this.color = color;
    return this;
  }

  public CloudTask setAction(final Action action) {
    this.action = action;
    return this;
  }

  public void execute(final GameModel model) {
    Cloud cloud = Cloud.getInstance(color, name);
    if (centerXY) {
      cloud.setPosition(centerX, centerY, Align.center);
    } else {
      // Without a centre the cloud starts just past the right edge at a random height that keeps
      // it fully on screen, then is shifted by dx and dy.
      final float cloudY = MathUtils
          .random(0, Gdx.graphics.getHeight() - cloud.getHeight());
      cloud.setPosition(Gdx.graphics.getWidth() + dx, cloudY + dy);
    }
    cloud.setCloudListener(model);
    model.addCloud(cloud);
    if (action != null) {
      cloud.addAction(action);
    }
    if (setOrigin) {
      // an origin X in [-2, -1] means "center horizontally"
      if (originX >= -2 && originX <= -1) {
        originX = cloud.getWidth() / 2f;
      }
      cloud.setOrigin(originX, originY);
    }

    // Duration scales with the start x, so cloudSpeed is the time for a cloud starting at the
    // screen width: on an 800-wide screen speed 4 gives 4 s from x 800 and 2 s from x 400.
    final float dSpeed = cloud.getX() / Gdx.graphics.getWidth();
    cloud.runCloud(cloudSpeed * dSpeed);
  }

  public void free() {
    // Returns this task to the pool; it must not be used afterwards.
    Pools.free(this);
  }

  public static CloudTask getRandom() {
    return get(getRandomName(), getRandomColor());
  }

  public static String getRandomColor() {
    // MathUtils.random(int) includes its bound, so length - 1 reaches every index of the five
    // colours.
    return cloudColors[MathUtils.random(cloudColors.length - 1)];
  }

  public static String getRandomName() {
    return cloudNames[MathUtils.random(cloudNames.length - 1)];
  }
}
