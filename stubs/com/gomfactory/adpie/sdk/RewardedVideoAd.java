// Stand-in for the AdPie SDK's rewarded video, which no registry here serves; it is not the ad network. A load fills on
// the main thread; show() plays the video from start to a completed finish.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gomfactory.adpie.sdk.videoads.FinishState;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public interface RewardedVideoAdListener {
        void onRewardedVideoLoaded();

        void onRewardedVideoFailedToLoad(int errorCode);

        void onRewardedVideoClicked();

        void onRewardedVideoStarted();

        void onRewardedVideoFinished(FinishState finishState);
    }

    /**
     * The slot ID is ignored here; AdPie loads the ad for that slot.
     */
    public RewardedVideoAd(Context context, String slotId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mLoaded = true;
                    mListener.onRewardedVideoLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        mListener.onRewardedVideoStarted();
        mListener.onRewardedVideoFinished(FinishState.COMPLETED);
    }

    public void destroy() {
        mListener = null;
    }
}
