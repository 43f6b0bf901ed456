/*
 * Shows an AdFit banner view as an interstitial: the view loads off-screen and is later placed
 * inside a full-screen translucent dialog. requestInterstitialAd parses the app code, creates the
 * dialog and the BannerAdView, and hands both, with the listener, to a forwarder before loading.
 * showInterstitial shows the dialog only once its loaded flag is true, and that flag changes only
 * through setAdLoaded. The inner dialog reads the outer mBannerAdView when it is first created, so
 * the view must exist before show.
 */
package com.google.ads.mediation.adfit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.adxcorp.library.standard.R;
import com.adxcorp.util.ADXLogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.json.JSONObject;

public class AdFitInterstitial implements CustomEventInterstitial {
    
    private static final String APP_CODE             = "app_code";

    private AdFitInterstitialDialog mDialog;
    private BannerAdView mBannerAdView;
    
    @Override
    public void requestInterstitialAd(Context context, 
                                      CustomEventInterstitialListener listener, 
                                      String serverParameter, 
                                      MediationAdRequest mediationAdRequest, 
                                      Bundle customEventExtras) {

        ADXLogUtil.logEvent("AdFit", "Interstitial", "Load");

        // If parsing fails, an invalid request is reported and the method returns before the
        // dialog or view exists, which leaves showInterstitial with nothing to show.
        String appCode;
        try {
            JSONObject data = new JSONObject(serverParameter);
            appCode = data.getString(APP_CODE);
        } catch(Exception e) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // The dialog is built before the forwarder because the forwarder takes it as an argument.
        mDialog = new AdFitInterstitialDialog(context);
        mBannerAdView = new BannerAdView(context);
        mBannerAdView.setClientId(appCode);
        mBannerAdView.setAdListener(new AdFitInterstitialEventForwarder(listener, mBannerAdView, mDialog));
        mBannerAdView.loadAd();
    }

    @Override
    public void showInterstitial() {
        // Any exception from the null check or from show is caught and dropped, so a failed show
        // produces no callback from this method.
        try {
            if (mDialog != null && mDialog.isLoaded()) {
                mDialog.show();
            }
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        if (mDialog != null) {
            // The dialog is dismissed before the view it hosts is destroyed. Both fields are
            // cleared, so a repeated call does nothing.
            mDialog.dismiss();
            mDialog = null;
        }
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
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

    /**
     * The dialog is a non-static inner class so that onCreate can reach the enclosing adapter's
     * mBannerAdView. mIsLoaded starts false, so the dialog cannot be shown until setAdLoaded(true)
     * is called.
     */
    public class AdFitInterstitialDialog extends Dialog {
        private RelativeLayout mContentLayout;
        private View mBtnClose;
        private boolean mIsLoaded;

        public AdFitInterstitialDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
        }

        protected void setAdLoaded(boolean isLoaded) {
            mIsLoaded = isLoaded;
        }

        protected boolean isLoaded() {
            return mIsLoaded;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.adfit_interstitial_view);

            mContentLayout = (RelativeLayout) findViewById(R.id.adfit_content_layout);
            // onCreate runs on the dialog's first show, so the loaded banner view is attached to
            // the layout only at that point.
            mContentLayout.addView(mBannerAdView);

            mBtnClose = findViewById(R.id.btn_close_ad);
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog. The banner view stays alive until the
                    // adapter's onDestroy.
                    dismiss();
                }
            });
        }
    }
}
