// Stand-in for Cauly's native ad loader, which no registry here serves; it is not the ad network. A request fills on
// the main thread with one chargeable image ad, unless the example or a test decided otherwise with serve() or fail();
// that decision holds for the next request only.
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CaulyCustomAd {
    private static List<HashMap<String, Object>> sAds;
    private static boolean sChargeable = true;
    private static int sFailCode;

    private final Context mContext;
    private CaulyCustomAdListener mListener;
    private CaulyAdInfo mAdInfo;
    private List<HashMap<String, Object>> mAds;

    /** What the network serves to the next request. */
    public static void serve(boolean chargeable, List<HashMap<String, Object>> ads) {
        sChargeable = chargeable;
        sAds = ads;
    }

    /** The failure code the network answers the next request with. */
    public static void fail(int code) {
        sFailCode = code;
    }

    public CaulyCustomAd(Context context) {
        mContext = context;
    }

    public void setCustomAdListener(CaulyCustomAdListener listener) {
        mListener = listener;
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    /**
     * Type and count are ignored here; every request answers with the entries from serve() or one
     * fixed entry, where Cauly fetches ads from its server.
     */
    public void requestAdData(int type, int count) {
        HashMap<String, Object> plain = new HashMap<>();
        plain.put("id", mAdInfo.appCode + "-1");
        plain.put("image_content_type", "image");
        plain.put("image", "");
        plain.put("linkUrl", "https://ad.invalid/" + mAdInfo.appCode);
        final List<HashMap<String, Object>> ads = sAds != null ? sAds : Collections.singletonList(plain);
        final boolean chargeable = sChargeable;
        final int failCode = sFailCode;
        sAds = null;
        sChargeable = true;
        sFailCode = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failCode != 0) {
                    mListener.onFailedAd(failCode, "failed");
                } else {
                    mAds = ads;
                    mListener.onLoadedAd(chargeable);
                }
            }
        });
    }

    public List<HashMap<String, Object>> getAdsList() {
        return mAds;
    }

    public Context getContext() {
        return mContext;
    }

    public String getOptoutUrl(String appCode, String id) {
        return "https://optout.invalid/?app_code=" + appCode + "&id=" + id;
    }

    public void sendImpressInform(String id) {
        Log.d("CaulyCustomAd", "impression " + id);
    }
}
