/*
 * Adapts AdFit's banner listener to Google's custom-event banner listener. A load passes the
 * banner view up to the host, every failure becomes no fill, and a click becomes a click followed
 * by leaving the app. The view is fixed at construction, so the forwarder should listen to that
 * same view, or the host receives a view other than the one that loaded.
 */
package com.google.ads.mediation.adfit;

import com.adxcorp.util.ADXLogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

/**
 * Forwards AdFit banner events to Google, handing over the banner view itself once it has loaded.
 */
public class AdFitBannerEventForwarder implements AdListener {
    private CustomEventBannerListener mBannerListener;
    private BannerAdView mBannerAdView;

    public AdFitBannerEventForwarder(CustomEventBannerListener listener, BannerAdView bannerAdView) {
        mBannerListener = listener;
        mBannerAdView = bannerAdView;
    }

    @Override
    public void onAdLoaded() {
        ADXLogUtil.logEvent("AdFit", "Banner", "Success");
        // A null listener is allowed; events are then only logged and nothing is forwarded.
        if (mBannerListener != null) {
            mBannerListener.onAdLoaded(mBannerAdView);
        }
    }

    /**
     * Every AdFit error is reported as no fill; its code is kept in the log line.
     */
    @Override
    public void onAdFailed(int errorCode) {
        ADXLogUtil.logEvent("AdFit", "Banner", "Failure, " + errorCode);
        if (mBannerListener != null) {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * A click opens the ad's page outside the app, so it is also reported as leaving the app.
     */
    @Override
    public void onAdClicked() {
        ADXLogUtil.logEvent("AdFit", "Banner", "Click");
        if (mBannerListener != null) {
            mBannerListener.onAdClicked();
            mBannerListener.onAdLeftApplication();
        }
    }
}
