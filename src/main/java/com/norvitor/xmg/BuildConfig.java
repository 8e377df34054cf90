package com.norvitor.xmg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norvitor.xmg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aw";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from the variant
  public static final String GAME_URL = "https://cdn.game-host.example/dldl_97/quick/index_cznws_643.html";
  public static final String BG_TAG = "bg";
}
