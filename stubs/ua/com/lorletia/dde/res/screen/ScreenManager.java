/*
 * Stand-in for the screen manager of the maker's DDE framework, which is not available: written
 * anew from what the game calls.
 */
package ua.com.lorletia.dde.res.screen;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/** One screen per class, created on first use. */
public class ScreenManager implements Disposable {
  private final ObjectMap<Class<?>, AbstractScreen> screens =
      new ObjectMap<Class<?>, AbstractScreen>();

  public <T extends AbstractScreen> T getScreen(final Class<T> type) {
    AbstractScreen screen = screens.get(type);
    if (screen == null) {
      try {
        screen = ClassReflection.newInstance(type);
      } catch (final ReflectionException e) {
        throw new GdxRuntimeException(e);
      }
      screens.put(type, screen);
    }
    return type.cast(screen);
  }

  @Override
  public void dispose() {
    for (final AbstractScreen screen : screens.values()) {
      screen.dispose();
    }
    screens.clear();
  }
}
