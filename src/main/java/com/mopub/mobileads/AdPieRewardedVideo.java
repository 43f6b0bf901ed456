/*
 * Bridges AdPie rewarded video into MoPub's BaseAd lifecycle. Both checkAndInitializeSdk and load
 * read the app and slot IDs from the server extras into fields. load then builds an AdPie ad for
 * that slot and registers this object as its listener. AdPie's callbacks are relayed to MoPub's
 * load listener for the load outcome and to the interaction listener for show, click, reward and
 * dismissal, and each event is also logged.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adxcorp.gdpr.ADXGDPR;
import com.adxcorp.util.ADXLogUtil;
import com.gomfactory.adpie.sdk.AdPieError;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.RewardedVideoAd;
import com.gomfactory.adpie.sdk.videoads.FinishState;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

/**
 * MoPub adapter for AdPie rewarded video ads.
 */
public class AdPieRewardedVideo extends BaseAd implements RewardedVideoAd.RewardedVideoAdListener {

    private final static String ADAPTER_NAME = AdPieRewardedVideo.class.getSimpleName();

    private static final String APP_ID_KEY = "app_id";
    private static final String SLOT_ID_KEY = "slot_id";

    /**
     * Holds the ad from the latest load; it is destroyed and nulled before each new load and by
     * onInvalidate.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by extrasAreValid; it also serves as the network id in every MoPub log call.
     */
    private String mSlotID;
    private String mAppID;

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Load");
        if (!extrasAreValid(context, adData)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // When GDPR consent is denied, the load is reported as no fill rather than a configuration
        // error, and no AdPie ad is created.
        if (ADXGDPR.getResultGDPR(context.getApplicationContext()) == ADXGDPR.ADXConsentState.ADXConsentStateDenied.ordinal()) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }

        // Any ad from an earlier load is destroyed first, so only one AdPie ad at a time is tied
        // to this adapter.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
        mRewardedVideoAd = new RewardedVideoAd(context, mSlotID);
        // The listener is set before load() so that the loaded or failed callback reaches this
        // object.
        mRewardedVideoAd.setAdListener(this);
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
        mRewardedVideoAd.load();
    }

    @Override
    protected void show() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);
        // An ad that AdPie does not report as loaded is not shown; the failure goes to the
        // interaction listener as a playback error and is logged.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            }

            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.VIDEO_PLAYBACK_ERROR.getIntCode(),
                    MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        // Returns an empty string until extras have been parsed, keeping the NonNull contract.
        return mSlotID == null ? "" : mSlotID;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        // The SDK is initialized only when the extras are valid and AdPie is not yet initialized.
        // The method returns true in every case, so invalid extras surface later as load's
        // configuration error.
        if (extrasAreValid(launcherActivity, adData) && !AdPieSDK.getInstance().isInitialized()) {
            AdPieSDK.getInstance().initialize(launcherActivity, mAppID);
        }
        return true;
    }

    @Override
    public void onRewardedVideoLoaded() {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Success");
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
    }

    @Override
    public void onRewardedVideoFailedToLoad(int errorCode) {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Failure, " + errorCode + AdPieError.getMessage(errorCode));

        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME);

        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME,
                "Failed to load AdPie rewarded video with message: " + AdPieError.getMessage(errorCode) + ". ErrorCode: " + errorCode);

        if (mLoadListener != null) {
            // Every AdPie load error code is mapped to NETWORK_NO_FILL; the specific code survives
            // only in the logs.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onRewardedVideoClicked() {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Click");
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
    }

    @Override
    public void onRewardedVideoStarted() {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Impression");
        if (mInteractionListener != null) {
            // AdPie's start event is reported to MoPub as both the shown event and the impression.
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);
    }

    @Override
    public void onRewardedVideoFinished(FinishState finishState) {

        // Only a COMPLETED finish grants the reward. Every finish state then dismisses the ad, so
        // on completion the reward is always sent before the dismissal.
        if (finishState == FinishState.COMPLETED) {
            ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Reward");
            if (mInteractionListener != null) {
                // AdPie gives no reward label or amount, so MoPub's empty label and default amount
                // (0) are passed on.
                mInteractionListener.onAdComplete(MoPubReward.success(MoPubReward.NO_REWARD_LABEL, MoPubReward.DEFAULT_REWARD_AMOUNT));
            }
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOULD_REWARD, ADAPTER_NAME,
                    MoPubReward.DEFAULT_REWARD_AMOUNT, MoPubReward.NO_REWARD_LABEL);
        }

        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Closed");
        if (mInteractionListener != null) {
            mInteractionListener.onAdDismissed();
        }
    }

    private boolean extrasAreValid(@NonNull final Context context, @NonNull final AdData adData){
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        final Map<String, String> serverExtras = adData.getExtras();
        // Empty extras return false without notifying the listener; load reports the failure once.
        if (serverExtras.isEmpty()) {
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Server data is null or empty.");
            return false;
        }
        // If either ID key is absent, validation fails without a log entry.
        if(!serverExtras.containsKey(APP_ID_KEY) || !serverExtras.containsKey(SLOT_ID_KEY)) return false;

        // The fields are overwritten on each successful validation, so the most recent extras
        // decide which app and slot are used.
        mAppID = serverExtras.get(APP_ID_KEY);
        mSlotID = serverExtras.get(SLOT_ID_KEY);

        return true;
    }
}
