/*
 * Stand-in for the configs of the maker's DDE framework, which is not available: written anew from
 * what the game calls.
 */
package ua.com.lorletia.dde.extension.config;

import com.badlogic.gdx.utils.JsonValue;

/** The values of one config file. */
public class Config {
  private final JsonValue values;

  public Config(final JsonValue values) {
    this.values = values;
  }

  public int getInt(final String name, final int defaultValue) {
    return values.getInt(name, defaultValue);
  }

  public float getFloat(final String name, final float defaultValue) {
    return values.getFloat(name, defaultValue);
  }

  public String getString(final String name) {
    return values.getString(name);
  }
}
