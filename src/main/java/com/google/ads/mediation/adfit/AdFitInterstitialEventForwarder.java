/*
 * Bridges AdFit's listener for the banner inside the interstitial dialog to Google's custom-event
 * interstitial listener. The constructor hooks the dialog's show and dismiss listeners, so the
 * dialog must be non-null, and any show or dismiss listeners set on it earlier are replaced. A
 * load marks the dialog loaded before telling the host, failures are all reported as no fill, and
 * clicks are reported as a click plus leaving the app.
 */
package com.google.ads.mediation.adfit;

import android.content.DialogInterface;

import com.adxcorp.util.ADXLogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

/**
 * Forwards AdFit events of the banner inside the interstitial dialog to Google. A load flags the dialog loaded, and
 * the dialog's showing and dismissal are reported as the ad opening and closing.
 */
public class AdFitInterstitialEventForwarder implements AdListener {
    private CustomEventInterstitialListener mInterstitialListener;
    private AdFitInterstitial.AdFitInterstitialDialog mDialog;

    public AdFitInterstitialEventForwarder(CustomEventInterstitialListener listener, BannerAdView bannerAdView,
                                           AdFitInterstitial.AdFitInterstitialDialog dialog) {
        mInterstitialListener = listener;
        mDialog = dialog;

        // Opening is reported when the dialog actually appears, not when a show is requested, so a
        // show that never displays the dialog sends no onAdOpened.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdOpened();
                }
            }
        });
        // Closing is reported for any dismissal of the dialog, whatever dismissed it, including
        // its close button.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ADXLogUtil.logEvent("AdFit", "Interstitial", "Closed");
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdClosed();
                }
            }
        });
    }

    @Override
    public void onAdLoaded() {
        ADXLogUtil.logEvent("AdFit", "Interstitial", "Success");
        // The flag is set before the host hears of the load, so a show requested from inside
        // onAdLoaded already finds the ad loaded.
        mDialog.setAdLoaded(true);
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdLoaded();
        }
    }

    /**
     * Every AdFit error is reported as no fill; its code is kept in the log line.
     */
    @Override
    public void onAdFailed(int errorCode) {
        ADXLogUtil.logEvent("AdFit", "Interstitial", "Failure, " + errorCode);
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    public void onAdClicked() {
        ADXLogUtil.logEvent("AdFit", "Interstitial", "Click");
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdClicked();
            mInterstitialListener.onAdLeftApplication();
        }
    }
}
