/*
 * Stand-in for the layout store of the maker's DDE framework, which is not available: written anew
 * from what the game calls.
 */
package ua.com.lorletia.dde.extension.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import ua.com.lorletia.dde.kernel.DDKernel;

/** Layout NAME is the JSON file actors/NAME.json in the kernel's directory. */
public class Actors {
  private static final Actors instance = new Actors();

  public static Actors getInstance() {
    return instance;
  }

  public JsonValue getConfig(final String name) {
    return new JsonReader().parse(Gdx.files.internal(
        DDKernel.getCurrent().getConfig().relativeDirectory + "actors/" + name + ".json"));
  }
}
