/*
 * Runs one adapter end to end under Robolectric the way a host SDK would, printing each callback
 * so a network's behaviour can be watched from the command line. run() sets what the Cauly classes
 * serve, builds the adapter by class name and picks a path by the interface it implements. Each
 * path loads, idles the main looper so posted callbacks arrive, then shows or clicks only if the
 * load succeeded.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.adxcorp.Host;
import com.adxcorp.library.standard.R;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyInterstitialAd;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Does the hosts' part for one adapter, as the Google Mobile Ads SDK or the MoPub SDK would, and prints every
 * callback the host receives:
 * mvn -q test -Dtest=MediationExample -Dadapter=CLASS -Dparameter='JSON' [-Dserved=html|unchargeable|CODE]
 * -Dserved hands Cauly's stand-in what its server would serve: an html ad, an ad that is not chargeable, or a
 * failure code.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    private final Host mHost = new Host(true);
    private Activity mActivity;

    @Test
    public void run() throws Exception {
        // An empty value leaves what the Cauly classes serve unchanged.
        String served = System.getProperty("served", "");
        if (served.equals("html")) {
            HashMap<String, Object> ad = new HashMap<>();
            ad.put("id", "html-1");
            ad.put("image_content_type", "html");
            ad.put("image", "https://ad.invalid/banner.html");
            ad.put("linkUrl", "https://ad.invalid/landing");
            CaulyCustomAd.serve(true, Collections.singletonList(ad));
        } else if (served.equals("unchargeable")) {
            // Makes both Cauly banner and interstitial loads non-chargeable.
            CaulyCustomAd.serve(false, null);
            CaulyInterstitialAd.serve(false);
        } else if (!served.isEmpty()) {
            // Any other value must be an integer failure code, or parseInt throws before anything
            // runs. CaulyTest shows 200 becoming no fill, 400 invalid request and 500 internal
            // error.
            CaulyCustomAd.fail(Integer.parseInt(served));
            CaulyInterstitialAd.fail(Integer.parseInt(served));
        }
        String parameter = System.getProperty("parameter");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sends android.util.Log output, including ADXLogUtil's event lines, to stdout alongside
        // the host's lines.
        ShadowLog.stream = System.out;
        // The named class needs a no-argument constructor reachable by reflection.
        Object adapter = Class.forName(System.getProperty("adapter")).getDeclaredConstructor().newInstance();
        if (adapter instanceof CustomEventBanner) {
            runBanner((CustomEventBanner) adapter, parameter);
        } else if (adapter instanceof CustomEventInterstitial) {
            runInterstitial((CustomEventInterstitial) adapter, parameter);
        } else if (adapter instanceof Adapter) {
            runRewarded((Adapter) adapter, parameter);
        } else {
            // Anything that is neither a custom event nor a Google Adapter is cast to BaseAd, so
            // any other type throws ClassCastException.
            runMoPub((BaseAd) adapter, parameter);
        }
    }

    private void runBanner(CustomEventBanner banner, String parameter) {
        banner.requestBannerAd(mActivity, mHost.listener(CustomEventBannerListener.class), parameter, null, null, null);
        idle();
        View view = (View) mHost.received.get("onAdLoaded");
        // Null means the load failed or never arrived; the host has already printed any failure.
        if (view == null) {
            return;
        }
        View web = view.findViewById(R.id.webbanner);
        System.out.println("view: " + view.getClass().getSimpleName() + (web != null ? " holding a WebView"
                : view.findViewById(R.id.image) != null ? " holding an ImageView" : ""));
        System.out.println("user taps the banner");
        if (web != null) {
            // A WebView banner counts only a touch up as a click, so a single up event is sent.
            web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        } else {
            view.performClick();
        }
        // The click is expected to start a browser intent; nothing is printed when the adapter
        // started none.
        Intent browser = shadowOf(mActivity).getNextStartedActivity();
        if (browser != null) {
            System.out.println("browser opens " + browser.getData());
        }
        // Plays the host's lifecycle calls after the click, ending with destroy.
        banner.onPause();
        banner.onResume();
        banner.onDestroy();
    }

    private void runInterstitial(CustomEventInterstitial interstitial, String parameter) {
        interstitial.requestInterstitialAd(mActivity, mHost.listener(CustomEventInterstitialListener.class), parameter,
                null, null);
        idle();
        interstitial.showInterstitial();
        // Idles again so the dialog's posted show callback reaches the host before the dialog is
        // looked up.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close path runs only when a dialog is showing; otherwise the run goes straight to
        // destroy.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("user taps the close button");
            dialog.findViewById(R.id.btn_close_ad).performClick();
            idle();
        }
        interstitial.onDestroy();
    }

    private void runRewarded(Adapter adapter, String parameter) {
        System.out.println("getVersionInfo: " + adapter.getVersionInfo());
        System.out.println("getSDKVersionInfo: " + adapter.getSDKVersionInfo());
        Bundle serverParameters = new Bundle();
        // The same Bundle serves initialization and loading, holding the JSON under "parameter".
        serverParameters.putString("parameter", parameter);
        adapter.initialize(mActivity, mHost.listener(InitializationCompleteCallback.class),
                Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, serverParameters)));
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(mActivity, serverParameters),
                mHost.listener(MediationAdLoadCallback.class));
        idle();
        // onSuccess's argument is the loaded ad. The Host answered that call with a callback
        // proxy, through which the ad's show events are printed.
        MediationRewardedAd ad = (MediationRewardedAd) mHost.received.get("onSuccess");
        if (ad != null) {
            ad.showAd(mActivity);
        }
    }

    private void runMoPub(BaseAd baseAd, String parameter) throws Exception {
        Map<String, String> extras = new HashMap<>();
        // Flattens the top-level JSON object into string extras, since MoPub hands server extras
        // over as a string map; the parameter must therefore be a JSON object.
        JSONObject json = new JSONObject(parameter);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extras.put(key, json.getString(key));
        }
        // internalLoad runs checkAndInitializeSdk first, as MoPub does on an Activity.
        baseAd.internalLoad(mActivity, mHost.listener(AdLifecycleListener.LoadListener.class),
                new AdData.Builder().extras(extras).build());
        idle();
        // Shows only after a successful load, as a host that shows only loaded ads would.
        if (mHost.received.containsKey("onAdLoaded")) {
            baseAd.internalShow(mHost.listener(AdLifecycleListener.InteractionListener.class));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
