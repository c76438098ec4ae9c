package it.evrinex.raireact;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.evrinex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gmsProd";
  public static final int VERSION_CODE = 1908020502;
  public static final String VERSION_NAME = "8.2.5";
  public static final String FLAVOR_env = "prod";
  public static final String FLAVOR_services = "gms";
  public static final boolean IS_EDGE_TO_EDGE_ENABLED = false;
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
