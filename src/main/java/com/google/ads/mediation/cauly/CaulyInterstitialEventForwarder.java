/*
 * Translates Cauly interstitial callbacks into Google custom-event interstitial callbacks. A
 * received ad counts as loaded only if it is chargeable or test mode is on; otherwise it is
 * reported as no fill. Failure codes are mapped as in the banner forwarder. A close becomes
 * onAdClosed, and leaving becomes a click plus left-application. Each forward is skipped when the
 * listener is null, but the log call still happens.
 */
package com.google.ads.mediation.cauly;

import com.adxcorp.util.ADXLogUtil;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class CaulyInterstitialEventForwarder implements CaulyInterstitialAdListener {

    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * Copied from the server parameter's test_mode flag by CaulyInterstitial.
     */
    private boolean mTestMode;

    public CaulyInterstitialEventForwarder(CustomEventInterstitialListener listener, boolean testMode) {
        mInterstitialListener = listener;
        mTestMode = testMode;
    }

    @Override
    public void onReceiveInterstitialAd(CaulyInterstitialAd adObj, boolean isChargableAd) {
        // Example: a non-chargeable ad with test mode off yields NO_FILL even though the SDK holds
        // an ad, so Google never calls show for it.
        if (isChargableAd || mTestMode) {
            ADXLogUtil.logEvent("Cauly", "Interstitial", "Success");
            if(mInterstitialListener != null) {
                mInterstitialListener.onAdLoaded();
            }
        } else {
            ADXLogUtil.logEvent("Cauly", "Interstitial", "Failure, (This Ad is not charged.)");
            if(mInterstitialListener != null) {
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    @Override
    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd adObj, int reqCode, String respCode) {
        // Example messages: reqCode 200 gives "Failure, 200 (NO FILL)", and reqCode 400 with
        // respCode "bad" gives "Failure, 400(bad)".
        String logMessage = "Failure, " + reqCode;

        if(reqCode != -200 && reqCode != 200) {
            logMessage += "(" + respCode + ")";
        } else {
            logMessage += " (NO FILL)";
        }

        ADXLogUtil.logEvent("Cauly", "Interstitial", logMessage);
        // Mapping: 200 and -200 become NO_FILL, 400 becomes INVALID_REQUEST, and anything else
        // becomes INTERNAL_ERROR.
        if(mInterstitialListener != null) {
            if(reqCode == -200 || reqCode == 200) { // Empty
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else if (reqCode == 400){ // Invalid Code
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {// Internal Error
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void onClosedInterstitialAd(CaulyInterstitialAd adObj) {
        ADXLogUtil.logEvent("Cauly", "Interstitial", "Closed");
        if(mInterstitialListener != null) {
            mInterstitialListener.onAdClosed();
        }
    }

    @Override
    public void onLeaveInterstitialAd(CaulyInterstitialAd adObj) {
        ADXLogUtil.logEvent("Cauly", "Interstitial", "Click");
        if(mInterstitialListener != null) {
            mInterstitialListener.onAdClicked();
            mInterstitialListener.onAdLeftApplication();
        }
    }

}
