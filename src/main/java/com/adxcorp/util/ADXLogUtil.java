/*
 * Writes one debug log line per adapter ad event under a single tag, the same for every network.
 */
package com.adxcorp.util;

import android.util.Log;

/**
 * Logs the adapters' ad events, one line each, as "[network] adType: event".
 */
public class ADXLogUtil {
    private static final String TAG = "ADXLogUtil";

    public static void logEvent(String network, String adType, String event) {
        Log.d(TAG, "[" + network + "] " + adType + ": " + event);
    }
}
