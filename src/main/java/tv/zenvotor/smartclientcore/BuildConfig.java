package tv.zenvotor.smartclientcore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "tv.zenvotor.smartclientcore";

  public static final String BUILD_TYPE = "release";

  public static final String GIT_HASH = "affee";

  public static final String GIT_VERSION = "3.4.2-1";

  public static final String GIT_BRANCH = "develop";

  public static final String PRETTY_VERSION = "3.4.2";

}
