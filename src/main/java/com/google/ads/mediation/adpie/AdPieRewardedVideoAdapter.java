/*
 * Adapts the AdPie rewarded video SDK to the Google Mobile Ads mediation Adapter API. initialize
 * and loadRewardedAd each parse an app id and slot id from a JSON "parameter" server value and
 * start the AdPie SDK if it is not yet initialized; both write the shared mAppId, mSlotId and
 * mActivity fields. Once a RewardedVideoAd exists, the adapter acts as its listener. The loaded
 * event turns the stored load callback into a MediationRewardedAdCallback, and later start, finish
 * and close events are forwarded through that callback.
 */
package com.google.ads.mediation.adpie;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adxcorp.util.ADXLogUtil;
import com.gomfactory.adpie.sdk.AdPieError;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.RewardedVideoAd;
import com.gomfactory.adpie.sdk.videoads.FinishState;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;

import org.json.JSONObject;

public class AdPieRewardedVideoAdapter extends Adapter implements
        MediationRewardedAd, RewardedVideoAd.RewardedVideoAdListener {
    private static final String TAG = AdPieRewardedVideoAdapter.class.getSimpleName();

    private static final String APP_ID = "app_id";
    private static final String SLOT_ID = "slot_id";

    /**
     * This callback is returned by mAdLoadCallback.onSuccess. It stays null until a load succeeds,
     * which is why every display event checks it first.
     */
    private MediationRewardedAdCallback mRewardedAdCallback;
    /**
     * It is stored so that the asynchronous AdPie load events can report success or failure for
     * the latest loadRewardedAd call.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mAdLoadCallback;

    private Activity mActivity;
    private RewardedVideoAd mRewardedVideoAd;
    private String mSlotId;
    private String mAppId;

    @Override
    public void initialize(Context context, InitializationCompleteCallback completionHandler, List<MediationConfiguration> configurations) {
        // An Activity is required because the same instance is later used to construct
        // RewardedVideoAd.
        if (!(context instanceof Activity)) {
            completionHandler.onInitializationFailed("SDK requires an Activity context to initialize");
            return;
        }
        mActivity = (Activity) context;

        // When several configurations are rewarded, the last one's parameter wins. When none is,
        // the empty string makes the JSON parse below fail, and initialization reports invalid
        // parameters.
        String parameter = "";
        for (MediationConfiguration conf : configurations) {
            if(conf.getFormat() == AdFormat.REWARDED) {
                parameter = conf.getServerParameters().getString("parameter");
            }
        }
        try {
            JSONObject data = new JSONObject(parameter);
            mAppId = data.getString(APP_ID);
            mSlotId = data.getString(SLOT_ID);
        } catch (Exception e) {
            Log.w(TAG, "Parameters are invalid.");
            completionHandler.onInitializationFailed("Parameters are invalid.");
            return;
        }

        // The AdPie SDK is a singleton, so once it is initialized, later calls succeed at once
        // without passing the app id to it again.
        if (!AdPieSDK.getInstance().isInitialized()) {
            AdPieSDK.getInstance().initialize(context, mAppId, new AdPieSDK.OnInitializedListener() {
                @Override
                public void onCompleted(boolean success) {
                    if(success) {
                        completionHandler.onInitializationSucceeded();
                    } else {
                        completionHandler.onInitializationFailed("Initialization failed");
                    }
                }
            });
        } else {
            completionHandler.onInitializationSucceeded();
        }
    }

    @Override
    public VersionInfo getVersionInfo() {
        String versionString = AdPieSDK.getInstance().getVersion() + ".0";
        String[] splits = versionString.split("\\.");

        if (splits.length >= 4) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]) * 100 + Integer.parseInt(splits[3]);
            return new VersionInfo(major, minor, micro);
        } else {
            String logString =
                    String.format("Unexpected adapter version format: %s."
                            + "Returning 0.0.0 for adapter version.", versionString);
            Log.w(TAG, logString);
            return new VersionInfo(0, 0, 0);
        }
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        String versionString = AdPieSDK.getInstance().getVersion();
        String[] splits = versionString.split("\\.");

        // A version with fewer than three parts, such as "1.2", falls through to 0.0.0 with a
        // warning.
        if (splits.length >= 3) {
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        } else {
            String logString =
                    String.format(
                            "Unexpected SDK version format: %s."
                                    + "Returning 0.0.0 for SDK version.",
                            versionString);
            Log.w(TAG, logString);
            return new VersionInfo(0, 0, 0);
        }
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration adConfiguration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {

        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Load");

        // The callback is stored before parsing so that the failure path below can report through
        // it.
        mAdLoadCallback = callback;

        try {
            String parameter = adConfiguration.getServerParameters().getString("parameter");
            JSONObject data = new JSONObject(parameter);
            mAppId = data.getString(APP_ID);
            mSlotId = data.getString(SLOT_ID);
        } catch(Exception e) {
            Log.w(TAG, "Parameters are invalid.");
            mAdLoadCallback.onFailure("Parameters are invalid.");
            return;
        }

        // mActivity keeps the context from initialize when that was set. Otherwise the load
        // configuration's context is taken only if it is an Activity; if not, mActivity stays
        // null.
        try {
            if(mActivity == null) {
                if(adConfiguration.getContext() instanceof Activity) {
                    mActivity = (Activity) adConfiguration.getContext();
                }
            }
        } catch (Exception e) {}

        // When the SDK is not ready yet, the ad is created only after AdPie reports completion.
        // That work is posted to the main looper, so RewardedVideoAd is built on the main thread
        // whatever thread runs the listener.
        if (!AdPieSDK.getInstance().isInitialized()) {
            AdPieSDK.getInstance().initialize(mActivity, mAppId, new AdPieSDK.OnInitializedListener() {
                @Override
                public void onCompleted(boolean success) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mRewardedVideoAd = new RewardedVideoAd(mActivity, mSlotId);
                            mRewardedVideoAd.setAdListener(AdPieRewardedVideoAdapter.this);
                            // If the new instance already reports a loaded ad, success is reported
                            // at once. Otherwise load() starts, and the result arrives in
                            // onRewardedVideoLoaded or onRewardedVideoFailedToLoad.
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedAdCallback = mAdLoadCallback.onSuccess(AdPieRewardedVideoAdapter.this);
                                ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Success");
                            } else {
                                mRewardedVideoAd.load();
                            }
                        }
                    });
                }
            });
        } else {
            // This is the same creation and load logic as the posted runnable, run directly
            // because the SDK is already initialized.
            mRewardedVideoAd = new RewardedVideoAd(mActivity, mSlotId);
            mRewardedVideoAd.setAdListener(this);
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedAdCallback = mAdLoadCallback.onSuccess(this);
                ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Success");
            } else {
                mRewardedVideoAd.load();
            }
        }
    }

    @Override
    public void showAd(Context context) {
        // Without a loaded ad, failure is reported only if an earlier load succeeded and produced
        // a callback; otherwise the call does nothing.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onAdFailedToShow("No ad to show.");
        }
    }

    @Override
    public void onRewardedVideoLoaded() {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Success");
        // onSuccess hands this adapter to the mediation layer as the ad and returns the callback
        // that all display events use.
        mRewardedAdCallback = mAdLoadCallback.onSuccess(this);
    }

    @Override
    public void onRewardedVideoFailedToLoad(int errorCode) {
        // The error code and AdPie's message for it go only to the event log; the mediation
        // callback gets a fixed message.
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Failure, " + errorCode + AdPieError.getMessage(errorCode));
        if (mAdLoadCallback != null) {
            mAdLoadCallback.onFailure("Failed to load ad from AdPie.");
        }
    }

    @Override
    public void onRewardedVideoClicked() {
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Click");
    }

    @Override
    public void onRewardedVideoStarted() {
        // Opened, video start and impression are all reported when the video starts, in that
        // order.
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Impression");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onAdOpened();
            mRewardedAdCallback.onVideoStart();
            mRewardedAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onRewardedVideoFinished(FinishState finishState) {
        // The reward, a fixed amount of 1 of type "reward", is granted only when AdPie reports the
        // video COMPLETED. A video that ends any other way still reaches the close handling below.
        if (finishState == FinishState.COMPLETED) {
            ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Reward");
            if (mRewardedAdCallback != null) {
                mRewardedAdCallback.onVideoComplete();
                mRewardedAdCallback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                });
            }
        }

        // Closing is logged and reported for every finish state.
        ADXLogUtil.logEvent("AdPie", "RewardedVideo", "Closed");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onAdClosed();
        }
    }
}
