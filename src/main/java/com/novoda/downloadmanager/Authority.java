/*
 * Publishes the build-configured download authority as a shared constant.
 */
package com.novoda.downloadmanager;

public class Authority {

    public static final String AUTHORITY = BuildConfig.DOWNLOAD_AUTHORITY;
}
