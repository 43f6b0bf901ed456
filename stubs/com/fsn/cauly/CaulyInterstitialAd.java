// Stand-in for Cauly's interstitial, which no registry here serves; it is not the ad network. A request fills on the
// main thread with a chargeable ad, unless the example or a test decided otherwise with serve() or fail() for the next
// request; show() plays the user closing it.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    private static boolean sChargeable = true;
    private static int sFailCode;

    private CaulyInterstitialAdListener mListener;
    private boolean mCanShow;

    /** Whether the ad the network serves to the next request is chargeable. */
    public static void serve(boolean chargeable) {
        sChargeable = chargeable;
    }

    /** The failure code the network answers the next request with. */
    public static void fail(int code) {
        sFailCode = code;
    }

    /**
     * The ad settings are dropped in this stub, unlike Cauly, whose interstitial is requested with
     * them.
     */
    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        mListener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        final boolean chargeable = sChargeable;
        final int failCode = sFailCode;
        sChargeable = true;
        sFailCode = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failCode != 0) {
                    mListener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, failCode, "failed");
                } else {
                    mCanShow = true;
                    mListener.onReceiveInterstitialAd(CaulyInterstitialAd.this, chargeable);
                }
            }
        });
    }

    public boolean canShow() {
        return mCanShow;
    }

    public void show() {
        mCanShow = false;
        mListener.onClosedInterstitialAd(this);
    }

    public void cancel() {
        mCanShow = false;
        mListener = null;
    }
}
