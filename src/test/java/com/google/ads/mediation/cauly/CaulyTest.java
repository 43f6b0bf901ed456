/*
 * Robolectric tests of the Cauly banner and interstitial adapters. Each test first sets what
 * CaulyCustomAd or CaulyInterstitialAd will serve, then checks the host's ordered callbacks and
 * the browser intents the adapters start. Banners are views built from the served ad's image or
 * HTML, and failures map Cauly codes to AdRequest error codes.
 */
package com.google.ads.mediation.cauly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.adxcorp.Host;
import com.adxcorp.library.standard.R;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyInterstitialAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CaulyTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host(false);

    /**
     * Returns the view from the host's onAdLoaded, or null if no load has succeeded on this Host
     * yet. A later failure does not clear a view from an earlier success.
     */
    private View loadBanner(String parameter) {
        new CaulyBanner().requestBannerAd(activity, host.listener(CustomEventBannerListener.class), parameter,
                null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (View) host.received.get("onAdLoaded");
    }

    /**
     * Serves one ad whose content type selects the image or HTML banner; the chargeable flag
     * decides whether a load outside test mode accepts it.
     */
    private static void serve(boolean chargeable, String type) {
        HashMap<String, Object> ad = new HashMap<>();
        ad.put("id", "ad-7");
        ad.put("image_content_type", type);
        ad.put("image", "https://ad.invalid/creative");
        ad.put("linkUrl", "https://ad.invalid/landing");
        CaulyCustomAd.serve(chargeable, Collections.singletonList(ad));
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one started
     * activity.
     */
    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void imageBannerLoadsAndTapOpensTheLink() {
        serve(true, "image");
        View view = loadBanner("{\"app_code\":\"c\"}");
        // An image ad shows its creative in the image view.
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        view.performClick();

        assertEquals("https://ad.invalid/landing", openedUrl());
        assertEquals(Arrays.asList("onAdLoaded(FrameLayout)", "onAdClicked()", "onAdLeftApplication()"), host.calls);
    }

    @Test
    public void htmlBannerCountsTouchUpAsClickAndPrivacyIconOnlyLeaves() {
        serve(true, "html");
        View view = loadBanner("{\"app_code\":\"c\"}");
        View web = view.findViewById(R.id.webbanner);
        // A touch down alone is not a click: the host still holds only onAdLoaded.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, host.calls.size());
        // The touch up is what counts as the click and opens the landing link.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("https://ad.invalid/landing", openedUrl());
        // The privacy icon opens the opt-out URL for app code "c" and ad id "ad-7", and reports
        // only leaving the app, not a click.
        view.findViewById(R.id.imagePrivacy).performClick();

        assertEquals(new CaulyCustomAd(activity).getOptoutUrl("c", "ad-7"), openedUrl());
        assertEquals(Arrays.asList("onAdLoaded(FrameLayout)", "onAdClicked()", "onAdLeftApplication()",
                "onAdLeftApplication()"), host.calls);
    }

    @Test
    public void bannerNeedsParameterChargeableOrTestModeAndAnAd() {
        // The cases in order: "{}" lacks app_code, giving 1; an unchargeable ad and an empty ad
        // list both give no fill, 3; with test_mode true, the unchargeable ad loads.
        assertNull(loadBanner("{}"));
        serve(false, "image");
        assertNull(loadBanner("{\"app_code\":\"c\"}"));
        CaulyCustomAd.serve(true, Collections.emptyList());
        assertNull(loadBanner("{\"app_code\":\"c\"}"));
        serve(false, "image");
        assertNotNull(loadBanner("{\"app_code\":\"c\",\"test_mode\":true}"));

        assertEquals(Arrays.asList("onAdFailedToLoad(1)", "onAdFailedToLoad(3)", "onAdFailedToLoad(3)",
                "onAdLoaded(FrameLayout)"), host.calls);
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        CaulyInterstitial interstitial = new CaulyInterstitial();
        interstitial.requestInterstitialAd(activity, host.listener(CustomEventInterstitialListener.class),
                "{\"app_code\":\"c\"}", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showInterstitial();
        // Across show, destroy and a second show, the host receives a single onAdClosed and never
        // onAdOpened.
        interstitial.onDestroy();
        interstitial.showInterstitial();

        assertEquals(Arrays.asList("onAdLoaded()", "onAdClosed()"), host.calls);
    }

    @Test
    public void interstitialNeedsParameterAndChargeableOrTestModeAndLeavingIsAClick() {
        CustomEventInterstitialListener listener = host.listener(CustomEventInterstitialListener.class);
        // Unparsable JSON is an invalid request, 1, and the unchargeable interstitial served next
        // is no fill, 3.
        new CaulyInterstitial().requestInterstitialAd(activity, listener, "not json", null, null);
        CaulyInterstitialAd.serve(false);
        new CaulyInterstitial().requestInterstitialAd(activity, listener, "{\"app_code\":\"c\"}", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A forwarder built with true reports an unchargeable ad as loaded.
        new CaulyInterstitialEventForwarder(listener, true).onReceiveInterstitialAd(null, false);
        // Leaving the interstitial is reported as a click followed by leaving the app.
        new CaulyInterstitialEventForwarder(listener, false).onLeaveInterstitialAd(null);

        assertEquals(Arrays.asList("onAdFailedToLoad(1)", "onAdFailedToLoad(3)", "onAdLoaded()", "onAdClicked()",
                "onAdLeftApplication()"), host.calls);
    }

    @Test
    public void failureCodesMapToNoFillInvalidRequestOrInternalError() {
        CaulyBannerEventForwarder banner =
                new CaulyBannerEventForwarder(host.listener(CustomEventBannerListener.class), null, "c", false);
        CaulyInterstitialEventForwarder interstitial =
                new CaulyInterstitialEventForwarder(host.listener(CustomEventInterstitialListener.class), false);
        // Codes 200 and -200 map to no fill (3), 400 to invalid request (1), and 500 to internal
        // error (0), the same for banner and interstitial.
        banner.onFailedAd(200, "");
        banner.onFailedAd(400, "");
        banner.onFailedAd(500, "");
        interstitial.onFailedToReceiveInterstitialAd(null, -200, "");
        interstitial.onFailedToReceiveInterstitialAd(null, 400, "");
        interstitial.onFailedToReceiveInterstitialAd(null, 500, "");

        assertEquals(Arrays.asList("onAdFailedToLoad(3)", "onAdFailedToLoad(1)", "onAdFailedToLoad(0)",
                "onAdFailedToLoad(3)", "onAdFailedToLoad(1)", "onAdFailedToLoad(0)"), host.calls);
    }
}
