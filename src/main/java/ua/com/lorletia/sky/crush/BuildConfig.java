package ua.com.lorletia.sky.crush;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
