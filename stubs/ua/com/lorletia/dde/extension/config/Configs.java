/*
 * Stand-in for the configs of the maker's DDE framework, which is not available: written anew from
 * what the game calls.
 */
package ua.com.lorletia.dde.extension.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;

import ua.com.lorletia.dde.kernel.DDKernel;

/** Config NAME is the JSON file configs/NAME.json in the kernel's directory, read once. */
public class Configs {
  private static final Configs instance = new Configs();
  private final ObjectMap<String, Config> configs = new ObjectMap<String, Config>();

  public static Configs getInstance() {
    return instance;
  }

  public Config getConfig(final String name) {
    Config config = configs.get(name);
    if (config == null) {
      config = new Config(new JsonReader().parse(Gdx.files.internal(
          DDKernel.getCurrent().getConfig().relativeDirectory + "configs/" + name + ".json")));
      configs.put(name, config);
    }
    return config;
  }
}
