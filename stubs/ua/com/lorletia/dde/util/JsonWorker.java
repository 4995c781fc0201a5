/*
 * Stand-in for the JSON helper of the maker's DDE framework, which is not available.
 */
package ua.com.lorletia.dde.util;

import com.badlogic.gdx.utils.Json;

public class JsonWorker {
  public static final Json JSON = new Json();
}
