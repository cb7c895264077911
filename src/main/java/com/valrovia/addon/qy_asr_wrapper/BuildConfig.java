package com.valrovia.addon.qy_asr_wrapper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.valrovia.addon.qy_asr_wrapper";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.valrovia.addon.qy_asr_wrapper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobile";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.15";
}
