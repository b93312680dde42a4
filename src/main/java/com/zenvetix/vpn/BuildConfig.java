package com.zenvetix.vpn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvetix.vpn";
  public static final String BUILD_TYPE = "migrationPreview";
  public static final int VERSION_CODE = 276;
  public static final String VERSION_NAME = "2.4.25";
}
