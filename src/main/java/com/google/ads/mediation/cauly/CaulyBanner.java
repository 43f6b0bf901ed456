/*
 * Adapts the Cauly SDK to the Google Mobile Ads custom-event banner interface. requestBannerAd
 * parses the server parameter as JSON to get the app code and an optional test flag. It then
 * builds a CaulyCustomAd, attaches a CaulyBannerEventForwarder that reports results back to the
 * Google listener, and requests ad data. A malformed parameter fails the request at once and
 * creates no Cauly object.
 */
package com.google.ads.mediation.cauly;

import android.content.Context;
import android.os.Bundle;

import com.adxcorp.util.ADXLogUtil;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONObject;

public class CaulyBanner implements CustomEventBanner {

    private static final String APP_CODE = "app_code";
    private static final String TEST_MODE = "test_mode";

    private CaulyCustomAd mCaulyCustomAd;
    /**
     * Set on each request and defaults to false when test_mode is absent. It is passed to the
     * forwarder, which then also accepts non-chargeable ads.
     */
    private Boolean mTestMode;

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle extras) {
        ADXLogUtil.logEvent("Cauly", "Banner", "Load");

        String app_code;

        // A non-JSON string or a missing app_code key lands in the catch and reports
        // invalid-request before any Cauly object exists. test_mode uses optBoolean, so its
        // absence is not an error.
        try {
            JSONObject jsonObject = new JSONObject(serverParameter);
            app_code = jsonObject.getString(APP_CODE);
            mTestMode = jsonObject.optBoolean(TEST_MODE, false);
        } catch (Exception e) {
            customEventBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        CaulyAdInfo adInfo = new CaulyNativeAdInfoBuilder(app_code).build();

        // The forwarder gets the ad object itself because it reads the ad list, context and
        // opt-out URL from it. The listener is set before requestAdData so results reach it.
        mCaulyCustomAd = new CaulyCustomAd(context);
        mCaulyCustomAd.setCustomAdListener(new CaulyBannerEventForwarder(customEventBannerListener, mCaulyCustomAd, app_code, mTestMode));
        mCaulyCustomAd.setAdInfo(adInfo);
        mCaulyCustomAd.requestAdData(4, 1);
    }

    @Override
    public void onDestroy() {
        // Only drops the reference; the pause and resume hooks below do nothing.
        if(mCaulyCustomAd != null) {
            mCaulyCustomAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
