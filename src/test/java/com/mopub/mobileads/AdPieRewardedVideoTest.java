/*
 * Robolectric tests of the MoPub rewarded-video adapter for AdPie, driving internalLoad and
 * internalShow with a recording Host and checking the MoPub error codes and the completion reward.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.adxcorp.Host;
import com.adxcorp.gdpr.ADXGDPR;
import com.gomfactory.adpie.sdk.videoads.FinishState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdPieRewardedVideoTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host(false);
    private final AdPieRewardedVideo ad = new AdPieRewardedVideo();

    /**
     * Each given key is put in the extras with the value "v"; only which keys are present varies
     * between tests.
     */
    private void load(String... keys) throws Exception {
        Map<String, String> extras = new HashMap<>();
        for (String key : keys) {
            extras.put(key, "v");
        }
        ad.internalLoad(activity, host.listener(AdLifecycleListener.LoadListener.class),
                new AdData.Builder().extras(extras).build());
    }

    @Test
    public void loadsAndPlaysWithReward() throws Exception {
        load("app_id", "slot_id");
        shadowOf(Looper.getMainLooper()).idle();
        ad.internalShow(host.listener(AdLifecycleListener.InteractionListener.class));

        // A completed video reports onAdComplete with a reward of amount 0 and an empty label.
        assertEquals(Arrays.asList("onAdLoaded()", "onAdShown()", "onAdImpression()", "onAdComplete(0 \"\")",
                "onAdDismissed()"), host.calls);
    }

    @Test
    public void missingExtrasIsAConfigurationErrorAndDeniedConsentIsNoFill() throws Exception {
        load("app_id");
        // Stores denied consent where ADXGDPR reads it. commit writes synchronously, so the next
        // load sees it and fails as no fill.
        activity.getSharedPreferences(ADXGDPR.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(ADXGDPR.KEY_CONSENT_STATE, ADXGDPR.ADXConsentState.ADXConsentStateDenied.ordinal()).commit();
        load("app_id", "slot_id");
        shadowOf(Looper.getMainLooper()).idle();

        // The load missing slot_id fails at once as a configuration error, without needing a
        // looper idle.
        assertEquals(Arrays.asList("onAdLoadFailed(ADAPTER_CONFIGURATION_ERROR)", "onAdLoadFailed(NETWORK_NO_FILL)"),
                host.calls);
    }

    @Test
    public void showBeforeLoadFailsAndOnlyACompletedVideoRewards() throws Exception {
        load("app_id", "slot_id");
        // Showing before the posted load has run fails as a playback error; the load completes
        // only at the following idle.
        ad.internalShow(host.listener(AdLifecycleListener.InteractionListener.class));
        shadowOf(Looper.getMainLooper()).idle();
        // A skipped video dismisses the ad without sending onAdComplete.
        ad.onRewardedVideoFinished(FinishState.SKIPPED);

        assertEquals(Arrays.asList("onAdFailed(VIDEO_PLAYBACK_ERROR)", "onAdLoaded()", "onAdDismissed()"), host.calls);
    }
}
