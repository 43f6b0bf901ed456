/*
 * Robolectric tests of the AdFit banner and interstitial adapters, checking the exact ordered
 * callbacks that a recording Host receives. Loads report through the main looper, so each test
 * idles it before expecting onAdLoaded.
 */
package com.google.ads.mediation.adfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adxcorp.Host;
import com.adxcorp.library.standard.R;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdFitTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh Activity and an
     * empty Host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host(false);

    @Test
    public void bannerHandsOverItsViewAndForwardsClicks() {
        new AdFitBanner().requestBannerAd(activity, host.listener(CustomEventBannerListener.class),
                "{\"app_code\":\"a\"}", null, null, null);
        // Runs the posted load; without this, onAdLoaded has not arrived and received holds no
        // view to click.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) host.received.get("onAdLoaded")).performClick();

        assertEquals(Arrays.asList("onAdLoaded(BannerAdView)", "onAdClicked()", "onAdLeftApplication()"), host.calls);
    }

    @Test
    public void badParameterIsInvalidRequestAndFailureIsNoFill() {
        new AdFitBanner().requestBannerAd(activity, host.listener(CustomEventBannerListener.class), "{}",
                null, null, null);
        new AdFitInterstitial().requestInterstitialAd(activity, host.listener(CustomEventInterstitialListener.class),
                null, null, null);
        new AdFitBannerEventForwarder(host.listener(CustomEventBannerListener.class), new BannerAdView(activity))
                .onAdFailed(-1);

        // The codes are AdRequest constants. 1 is invalid request, given for the missing app_code
        // in "{}" and for the null interstitial parameter. 3 is no fill, given for AdFit's error
        // -1.
        assertEquals(Arrays.asList("onAdFailedToLoad(1)", "onAdFailedToLoad(1)", "onAdFailedToLoad(3)"), host.calls);
    }

    @Test
    public void interstitialShowsDialogOnceLoadedAndCloseButtonClosesIt() {
        AdFitInterstitial interstitial = new AdFitInterstitial();
        interstitial.requestInterstitialAd(activity, host.listener(CustomEventInterstitialListener.class),
                "{\"app_code\":\"a\"}", null, null);
        // Showing before the load has run does nothing: no dialog is created and the host hears
        // nothing.
        interstitial.showInterstitial();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Collections.emptyList(), host.calls);

        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The loaded banner view sits as the first child of the dialog's content layout.
        ViewGroup content = dialog.findViewById(R.id.adfit_content_layout);
        assertTrue(content.getChildAt(0) instanceof BannerAdView);

        dialog.findViewById(R.id.btn_close_ad).performClick();
        // Dialog dismissal callbacks are posted as messages, so the looper is idled before
        // checking for onAdClosed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onAdLoaded()", "onAdOpened()", "onAdClosed()"), host.calls);
    }
}
