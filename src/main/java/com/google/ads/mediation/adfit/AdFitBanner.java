/*
 * Loads an AdFit banner for a mediation custom event. requestBannerAd reads an app code from the
 * JSON server parameter, creates one BannerAdView, gives it a forwarder built from the mediation
 * listener and the view, and starts loading. The view is kept in a field so the lifecycle methods
 * can pause, resume and destroy it later.
 */
package com.google.ads.mediation.adfit;

import android.content.Context;
import android.os.Bundle;

import com.adxcorp.util.ADXLogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.json.JSONObject;

public class AdFitBanner implements CustomEventBanner {
    
    private static final String APP_CODE             = "app_code";

    private BannerAdView mBannerAdView;

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, 
                                String serverParameter, AdSize adSize, 
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        ADXLogUtil.logEvent("AdFit", "Banner", "Load");

        // A server parameter that is not JSON or has no "app_code" lands in the catch. It reports
        // an invalid request and returns before any view is created, so mBannerAdView keeps its
        // previous value.
        String appCode;
        try {
            JSONObject data = new JSONObject(serverParameter);
            appCode = data.getString(APP_CODE);
        } catch(Exception e) {
            customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        mBannerAdView = new BannerAdView(context);
        mBannerAdView.setClientId(appCode);
        mBannerAdView.setAdListener(new AdFitBannerEventForwarder(customEventBannerListener, mBannerAdView));
        mBannerAdView.loadAd();
    }

    @Override
    public void onDestroy() {
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            // Clearing the field turns later pause, resume or destroy calls into no-ops instead of
            // touching a destroyed view.
            mBannerAdView = null;
        }
    }

    @Override
    public void onPause() {
        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
    }
}
