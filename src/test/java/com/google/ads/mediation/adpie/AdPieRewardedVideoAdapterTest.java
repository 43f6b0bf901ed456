/*
 * Robolectric tests of the Google rewarded-ad adapter for AdPie, covering initialization, loading,
 * showing with or without a reward, parameter checks and version reporting. Server parameters
 * travel as one JSON string under the Bundle key "parameter", and loads complete only once the
 * main looper is idled.
 */
package com.google.ads.mediation.adpie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.adxcorp.Host;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.videoads.FinishState;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPieRewardedVideoAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host(false);
    private final AdPieRewardedVideoAdapter adapter = new AdPieRewardedVideoAdapter();

    private static Bundle parameter(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", json);
        return bundle;
    }

    /**
     * Initialization receives a list holding a single rewarded configuration that carries that
     * Bundle.
     */
    private static List<MediationConfiguration> rewarded(String json) {
        return Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, parameter(json)));
    }

    /**
     * Loads with a valid app_id and slot_id and idles the looper, so onSuccess has arrived when
     * this returns.
     */
    private void load() {
        Bundle parameter = parameter("{\"app_id\":\"a\",\"slot_id\":\"s\"}");
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter),
                host.listener(MediationAdLoadCallback.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializesLoadsAndPlaysWithReward() {
        adapter.initialize(activity, host.listener(InitializationCompleteCallback.class),
                rewarded("{\"app_id\":\"a\",\"slot_id\":\"s\"}"));
        load();
        adapter.showAd(activity);

        // The full order for a completed video: the load's onSuccess, then open, video start,
        // impression, completion, a reward of amount 1 and type "reward", and close.
        assertEquals(Arrays.asList("onInitializationSucceeded()", "onSuccess(AdPieRewardedVideoAdapter)",
                "onAdOpened()", "onVideoStart()", "reportAdImpression()", "onVideoComplete()",
                "onUserEarnedReward(1 reward)", "onAdClosed()"), host.calls);
    }

    @Test
    public void initializeNeedsAnActivityAndParametersAndLoadNeedsParameters() {
        InitializationCompleteCallback callback = host.listener(InitializationCompleteCallback.class);
        // An application context fails initialization even with valid parameters.
        adapter.initialize(activity.getApplication(), callback, rewarded("{\"app_id\":\"a\",\"slot_id\":\"s\"}"));
        // A missing slot_id fails initialization, and "{}" fails the load; both are reported as
        // invalid parameters.
        adapter.initialize(activity, callback, rewarded("{\"app_id\":\"a\"}"));
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(activity, parameter("{}")),
                host.listener(MediationAdLoadCallback.class));

        assertEquals(Arrays.asList("onInitializationFailed(SDK requires an Activity context to initialize)",
                "onInitializationFailed(Parameters are invalid.)", "onFailure(Parameters are invalid.)"), host.calls);
    }

    @Test
    public void versionsFoldTheFourthPartAndFallBackToZeroOnABadFormat() {
        AdPieSDK.getInstance().setVersion("7.3.12.5");
        // The adapter version folds the fourth part into the third, so 12 and 5 give 1205, while
        // the SDK version drops the fourth part.
        assertEquals("7.3.1205", adapter.getVersionInfo().toString());
        assertEquals("7.3.12", adapter.getSDKVersionInfo().toString());
        // A two-part version is a bad format, giving 0.0.0 for both.
        AdPieSDK.getInstance().setVersion("7.3");
        assertEquals("0.0.0", adapter.getVersionInfo().toString());
        assertEquals("0.0.0", adapter.getSDKVersionInfo().toString());
        // The SDK instance is shared across tests, so its version is set back to a well-formed
        // value.
        AdPieSDK.getInstance().setVersion("1.0.0");
    }

    @Test
    public void rewardsOnlyACompletedVideoAndFailsToShowWithNoAd() {
        load();
        adapter.showAd(activity);
        // Drops the load and the first playback, so only what follows is compared.
        host.calls.clear();
        // A skipped finish closes the ad with no reward. The ad is then spent, so the next show
        // fails with no ad.
        adapter.onRewardedVideoFinished(FinishState.SKIPPED);
        adapter.showAd(activity);

        assertEquals(Arrays.asList("onAdClosed()", "onAdFailedToShow(No ad to show.)"), host.calls);
    }
}
