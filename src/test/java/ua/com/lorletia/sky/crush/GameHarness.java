package ua.com.lorletia.sky.crush;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.audio.Lwjgl3Audio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import ua.com.lorletia.dde.kernel.DDKernel;
import ua.com.lorletia.dde.res.screen.AbstractScreen;

/**
 * Boots the real game once per test JVM in a desktop window (under Xvfb here), with preferences
 * and external files in a temporary folder, and drives it on its render thread.
 */
public final class GameHarness {
  /** What the game sent to its platform, as "method:argument". */
  public static final List<String> calls = new CopyOnWriteArrayList<String>();
  /** Sounds played, by name; music calls as "NAME.method". */
  public static final List<String> sounds = new CopyOnWriteArrayList<String>();
  public static File home;
  private static volatile Throwable failure;

  public static void start() throws Exception {
    home = Files.createTempDirectory("sky-home").toFile();
    System.setProperty("user.home", home.getPath());
    Sky.getInstance().setNativeInterface(proxy(Native.class, (method, args) -> {
      calls.add(method.getName() + ":" + args[0]);
      return null;
    }));
    final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
    config.setWindowedMode(Const.RES_W, Const.RES_H);
    config.setPreferencesConfig(new File(home, "prefs").getPath(), FileType.Absolute);
    final Thread thread = new Thread(() -> {
      try {
        new Lwjgl3Application(Sky.getInstance(), config) {
          @Override
          public Lwjgl3Audio createAudio(final Lwjgl3ApplicationConfiguration config) {
            return recordingAudio();
          }
        };
      } catch (final Throwable t) {
        failure = t;
      }
    });
    thread.setDaemon(true);
    thread.start();
    while (Gdx.app == null && failure == null) {
      Thread.sleep(20);
    }
    waitUntil(() -> screen() != null);
  }

  /** Boots the game and waits for the menu. */
  public static void startToMenu() throws Exception {
    start();
    waitForScreen(ua.com.lorletia.sky.crush.menu.MenuScreen.class);
  }

  /** Audio whose sounds and music only record what is played. */
  private static Lwjgl3Audio recordingAudio() {
    return proxy(Lwjgl3Audio.class, (method, args) -> {
      if (args == null || !(args[0] instanceof FileHandle)) {
        return null;
      }
      final String name = ((FileHandle) args[0]).nameWithoutExtension();
      if (method.getName().equals("newSound")) {
        return proxy(Sound.class, (soundMethod, soundArgs) -> {
          if (soundMethod.getName().equals("play")) {
            sounds.add(name);
          }
          return null;
        });
      }
      return proxy(Music.class, (musicMethod, musicArgs) -> {
        sounds.add(name + "." + musicMethod.getName());
        return null;
      });
    });
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(final Class<T> type,
      final BiFunction<Method, Object[], Object> handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (self, method, args) -> {
          final Object result = handler.apply(method, args);
          final Class<?> returned = method.getReturnType();
          if (result != null || !returned.isPrimitive() || returned == void.class) {
            return result;
          }
          // The zero of a primitive return type.
          return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(returned, 1), 0);
        });
  }

  /** Runs the step on the render thread between two frames and returns its result. */
  public static <T> T call(final Callable<T> step) throws Exception {
    if (failure != null) {
      throw new AssertionError("the game stopped", failure);
    }
    final CompletableFuture<T> result = new CompletableFuture<T>();
    Gdx.app.postRunnable(() -> {
      try {
        result.complete(step.call());
      } catch (final Throwable t) {
        result.completeExceptionally(t);
      }
    });
    try {
      return result.get(30, TimeUnit.SECONDS);
    } catch (final ExecutionException e) {
      if (e.getCause() instanceof Error) {
        throw (Error) e.getCause();
      }
      throw (Exception) e.getCause();
    }
  }

  public static void run(final Runnable step) throws Exception {
    call(() -> {
      step.run();
      return null;
    });
  }

  public static void waitUntil(final BooleanSupplier condition) throws Exception {
    final long end = System.currentTimeMillis() + 30000;
    while (!call(condition::getAsBoolean)) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting");
      }
      Thread.sleep(30);
    }
  }

  /** The screen the kernel shows now. */
  public static AbstractScreen screen() {
    try {
      final Field field = DDKernel.class.getDeclaredField("screen");
      field.setAccessible(true);
      return (AbstractScreen) field.get(Sky.getInstance());
    } catch (final ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static void waitForScreen(final Class<? extends AbstractScreen> type) throws Exception {
    waitUntil(() -> type.isInstance(screen()));
  }

  /** A touch down and up at the actor's centre, sent to the game's input like a real one. */
  public static void tap(final Actor actor) {
    final Vector2 point = press(actor);
    Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
  }

  /** A touch down at the actor's centre; returns the window point touched. */
  public static Vector2 press(final Actor actor) {
    final Vector2 point = actor.localToStageCoordinates(
        new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
    actor.getStage().stageToScreenCoordinates(point);
    Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
    return point;
  }

  /** The colour of a window pixel of the frame just rendered, counted from the bottom left. */
  public static Color pixel(final int x, final int y) {
    final Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, 1, 1);
    final Color color = new Color(pixmap.getPixel(0, 0));
    pixmap.dispose();
    return color;
  }

  public static void pressBack() {
    Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
  }

  public static String regionName(final TextureRegionDrawable drawable) {
    return ((AtlasRegion) drawable.getRegion()).name;
  }

  /** The colour button of the game screen for this colour. */
  public static Button colorButton(final String color) {
    for (final Button button : findAll(Button.class)) {
      if (button.getStyle().up instanceof TextureRegionDrawable
          && regionName((TextureRegionDrawable) button.getStyle().up).equals(color)) {
        return button;
      }
    }
    throw new AssertionError("no button " + color);
  }

  /** Every actor of this type under the group, in drawing order. */
  public static <T> Array<T> findAll(final Group group, final Class<T> type) {
    final Array<T> result = new Array<T>();
    for (final Actor actor : group.getChildren()) {
      if (type.isInstance(actor)) {
        result.add(type.cast(actor));
      }
      if (actor instanceof Group) {
        result.addAll(findAll((Group) actor, type));
      }
    }
    return result;
  }

  public static <T> Array<T> findAll(final Class<T> type) {
    return findAll(screen().getStage().getRoot(), type);
  }
}
