package com.google.ads.mediation.mopub;

/**
 * The version number of the AdXCorp MoPub Adapter.
 */
public class BuildConfig {
    public static String VERSION_NAME = "5.17.0.0";
    public static String ADAPTER_VERSION = "5.17.0.0";
}
