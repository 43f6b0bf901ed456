// Stand-in for the AdPie SDK, which no registry here serves; it is not the ad network. Initializing succeeds at once.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public class AdPieSDK {
    private static final AdPieSDK INSTANCE = new AdPieSDK();

    private boolean mInitialized;
    private String mVersion = "1.0.0";

    public interface OnInitializedListener {
        void onCompleted(boolean success);
    }

    public static AdPieSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void initialize(Context context, String appId) {
        initialize(context, appId, null);
    }

    public void initialize(Context context, String appId, OnInitializedListener listener) {
        mInitialized = true;
        if (listener != null) {
            listener.onCompleted(true);
        }
    }

    public String getVersion() {
        return mVersion;
    }

    /** The version this SDK reports; only a test sets it. */
    public void setVersion(String version) {
        mVersion = version;
    }
}
