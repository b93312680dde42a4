package com.github.kr328.clash.service;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  
  public static final String CONTROL_URL_FIRST = "FC2DA1LM7hZqVUElEvU1uLIJAQdb7Gx5UFhx2QgKrITv72Guwa8cqEvE/zZ0h991rUzjUcO1jSkcnPcpcWSMmg==";
  
  public static final String CONTROL_URL_SECOND = "FC2DA1LM7hZqVUElEvU1uO8ka2tdHI0+LRlVVECxz1x0uFFvM+0tYlgNcgLOCFxf5+ttUbWW/TlAU/q77zb4lA==";
  
  public static final String CONTROL_URL_THIRD = "FC2DA1LM7hbJwGWrOwQjZjIMXgL6HCPVsERKfvY30kIKwx9LN5E8CA==";
  
  public static final String LIBRARY_PACKAGE_NAME = "com.github.kr328.clash.service";
  
  public static final String BUILD_TYPE = "release";
  
  public static final String FLAVOR = "maomao";
  
  public static final String VERSION_NAME = "2.3.7";
  
  public static final boolean DEBUG_CONST = false;
  
  public static final boolean PREMIUM = DEBUG_CONST;
}
