package org.cocos2dx.lua;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mx.sslc.dxzh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "帝星战魂";
  public static final int VERSION_CODE = 201;
  public static final String VERSION_NAME = "2.0.1";
}
