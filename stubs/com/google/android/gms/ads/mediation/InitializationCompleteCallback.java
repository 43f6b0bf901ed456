// Stand-in for the Google Mobile Ads SDK, which no registry here serves: how an adapter ends its initialization.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
