/*
 * Adapts the Cauly SDK's interstitial ad to the Google custom-event interstitial interface.
 * requestInterstitialAd parses the JSON server parameter, builds a CaulyInterstitialAd with a
 * CaulyInterstitialEventForwarder as its listener, and starts the request with the context cast to
 * Activity. showInterstitial later displays the ad only if the SDK says it can show. onDestroy
 * cancels and releases the ad, so loading must come before showing, and showInterstitial does
 * nothing after onDestroy.
 */
package com.google.ads.mediation.cauly;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adxcorp.util.ADXLogUtil;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONObject;

public class CaulyInterstitial implements CustomEventInterstitial {

    private static final String APP_CODE = "app_code";
    private static final String TEST_MODE = "test_mode";

    private CaulyInterstitialAd mCaulyInterstitialAd;
    private Boolean mTestMode;

    @Override
    public void requestInterstitialAd(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle extras) {
        ADXLogUtil.logEvent("Cauly", "Interstitial", "Load");

        String app_code;

        // A malformed parameter or a missing app_code fails at once with invalid-request.
        // test_mode defaults to false.
        try {
            JSONObject jsonObject = new JSONObject(serverParameter);
            app_code = jsonObject.getString(APP_CODE);
            mTestMode = jsonObject.optBoolean(TEST_MODE, false);
        } catch (Exception e) {
            customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        CaulyAdInfo adInfo = new CaulyAdInfoBuilder(app_code).build();

        mCaulyInterstitialAd = new CaulyInterstitialAd();
        mCaulyInterstitialAd.setAdInfo(adInfo);
        // The listener is attached before the request so load results reach Google through the
        // forwarder.
        mCaulyInterstitialAd.setInterstialAdListener(new CaulyInterstitialEventForwarder(customEventInterstitialListener, mTestMode));
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        mCaulyInterstitialAd.requestInterstitialAd((Activity) context);
    }

    @Override
    public void showInterstitial() {
        if(mCaulyInterstitialAd != null) {
            // If the ad isn't ready, the call does nothing and no Google callback is made.
            if (mCaulyInterstitialAd.canShow()) {
                mCaulyInterstitialAd.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mCaulyInterstitialAd != null) {
            // The ad is cancelled before the reference is cleared. Thanks to the null check, a
            // second onDestroy call does nothing.
            mCaulyInterstitialAd.cancel();
            mCaulyInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
