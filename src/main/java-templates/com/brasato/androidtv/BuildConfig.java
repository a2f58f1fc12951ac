package com.brasato.androidtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brasato.androidtv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "1.45.3";
  // Build settings (pom properties api.url and hook.url); a run may point them elsewhere with
  // -DapiUrl=… and -DhookUrl=….
  public static final String apiUrl = System.getProperty("apiUrl", "${api.url}");
  public static final String hookUrl = System.getProperty("hookUrl", "${hook.url}");
}
