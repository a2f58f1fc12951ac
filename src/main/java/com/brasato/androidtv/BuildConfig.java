package com.brasato.androidtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brasato.androidtv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "1.45.3";
  public static final String apiUrl = "https://cms.example/";
}
