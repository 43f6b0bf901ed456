/*
 * Turns CaulyCustomAd callbacks into Google custom-event banner callbacks. When an ad loads and is
 * chargeable, or test mode is on, the first entry of the SDK's ad list becomes an AdItem. That
 * item is rendered either in a WebView (content type "html") or in an ImageView, with click
 * handlers that open the link URL and report click plus left-application. The privacy view opens
 * the SDK's opt-out URL. The built view goes to onAdLoaded, and an impression for the ad's id is
 * sent afterwards. Failures are mapped to Google error codes by the Cauly request code.
 */
package com.google.ads.mediation.cauly;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.adxcorp.library.standard.R;
import com.adxcorp.util.ADXLogUtil;
import com.fsn.cauly.CaulyBrowserUtil;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyCustomAdListener;
import com.fsn.cauly.ImageCacheManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.HashMap;
import java.util.List;

/**
 * Forwards Cauly banner ads events to Google.
 */
public class CaulyBannerEventForwarder implements CaulyCustomAdListener {
    /**
     * May be null; every forwarding call in this class checks it first, while the log calls still
     * happen.
     */
    private CustomEventBannerListener mBannerListener;
    /**
     * The same object that issued the request, used for its context, ad list, opt-out URL and
     * impression reporting.
     */
    private CaulyCustomAd mCaulyCustomAd;
    private String mAppCode;
    /**
     * When true, ads the SDK reports as non-chargeable are still rendered.
     */
    private boolean mTestMode;

    /**
     * Constructor.
     *
     * @param listener : The listener that will be forwarded all banner events.
     */
    public CaulyBannerEventForwarder(CustomEventBannerListener listener, CaulyCustomAd customAd, String appCode, boolean testMode) {
        mBannerListener = listener;
        mCaulyCustomAd = customAd;
        mAppCode = appCode;
        mTestMode = testMode;
    }

    @Override
    public void onLoadedAd(boolean isChargableAd) {
        // A non-chargeable ad outside test mode counts as no fill. Example: isChargableAd false
        // with mTestMode true still renders, but both false takes the NO_FILL branch at the end.
        if (isChargableAd || mTestMode) {
            List<HashMap<String, Object>> data;
            data = mCaulyCustomAd.getAdsList();
            if (data != null && data.size() > 0) {
                // Only the first ad in the list is used; any further entries are ignored.
                final AdItem adItem = convertToAdItem(data.get(0));
                View view;

                // The content type picks the layout. Exactly "html" loads the image value as a URL
                // in a WebView; any other value, including null, treats it as an image source for
                // the cache manager.
                if ("html".equals(adItem.image_content_type)) {
                    view = View.inflate(mCaulyCustomAd.getContext(), R.layout.cauly_banner_webview, null);
                    WebView web = (WebView) view.findViewById(R.id.webbanner);
                    // JavaScript and a wide viewport are enabled for HTML creatives, and both
                    // scrollbars are hidden.
                    web.getSettings().setJavaScriptEnabled(true);
                    web.setVerticalScrollBarEnabled(false);
                    web.setHorizontalScrollBarEnabled(false);
                    web.getSettings().setUseWideViewPort(true);
                    web.loadUrl(adItem.image);
                    // A click is detected on ACTION_UP. Because the listener returns true for
                    // every event, the WebView never handles touches itself, so the page neither
                    // scrolls nor follows its own links.
                    web.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, final MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                ADXLogUtil.logEvent("Cauly", "Banner", "Click");
                                CaulyBrowserUtil.openBrowser(mCaulyCustomAd.getContext(), adItem.linkUrl);
                                if (mBannerListener != null) {
                                    mBannerListener.onAdClicked();
                                    mBannerListener.onAdLeftApplication();
                                }
                            }

                            return true;
                        }
                    });
                } else {
                    view = View.inflate(mCaulyCustomAd.getContext(), R.layout.cauly_banner_view, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.image);
                    // Appending "" turns a null image into the string "null" instead of passing
                    // null.
                    ImageCacheManager.getInstance(mCaulyCustomAd.getContext()).setImageBitmap(adItem.image + "", imageView);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ADXLogUtil.logEvent("Cauly", "Banner", "Click");
                            CaulyBrowserUtil.openBrowser(mCaulyCustomAd.getContext(), adItem.linkUrl);
                            if (mBannerListener != null) {
                                mBannerListener.onAdClicked();
                                mBannerListener.onAdLeftApplication();
                            }
                        }
                    });
                }

                // Both layouts must contain a view with id imagePrivacy. Tapping it opens the
                // opt-out page for this app code and ad id and reports only left-application, not
                // a click.
                View imagePrivacy = view.findViewById(R.id.imagePrivacy);
                imagePrivacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CaulyBrowserUtil.openBrowser(mCaulyCustomAd.getContext(), mCaulyCustomAd.getOptoutUrl(mAppCode, adItem.id));
                        if (mBannerListener != null)
                            mBannerListener.onAdLeftApplication();
                    }
                });

                // The view is handed to Google first, and only then is the impression for this ad
                // id sent to Cauly.
                ADXLogUtil.logEvent("Cauly", "Banner", "Success");
                if(mBannerListener != null) {
                    mBannerListener.onAdLoaded(view);
                }
                mCaulyCustomAd.sendImpressInform(adItem.id);
            }else {
                ADXLogUtil.logEvent("Cauly", "Banner", "Failure, Ad List is Empty");
                if(mBannerListener != null) {
                    mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        } else {
            ADXLogUtil.logEvent("Cauly", "Banner", "Failure, isChargeableAd == false");
            if(mBannerListener != null) {
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    @Override
    public void onFailedAd(int reqCode, String respCode) {
        // Builds, for example, "Failure, 200 (NO FILL)" for 200 or -200, and "Failure, 400(x)"
        // with the response text for any other code.
        String logMessage = "Failure, " + reqCode;

        if(reqCode != -200 && reqCode != 200) {
            logMessage += "(" + respCode + ")";
        } else {
            logMessage += " (NO FILL)";
        }

        ADXLogUtil.logEvent("Cauly", "Banner", logMessage);
        if(mBannerListener != null) {
            // Mapping: 200 and -200 become NO_FILL, 400 becomes INVALID_REQUEST, and every other
            // code becomes INTERNAL_ERROR.
            if (reqCode == -200 || reqCode == 200) {
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else if (reqCode == 400) { // Invalid Code
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    /**
     * Nothing is forwarded for this event.
     */
    @Override
    public void onShowedAd() {
    }

    @Override
    public void onClikedAd() {
        ADXLogUtil.logEvent("Cauly", "Banner", "Click");
        if(mBannerListener != null) {
            mBannerListener.onAdClicked();
            mBannerListener.onAdLeftApplication();
        }
    }

    // Banner AdItem class
    private class AdItem {
        public String id;
        public String title;
        public String subtitle;
        public String description;
        public String icon;
        public String image;
        public String linkUrl;
        public String image_l;
        public String image_r;
        /**
         * Compared with "html" to choose the rendering path.
         */
        public String image_content_type;
    }

    // Converting native ads data structure
    private AdItem convertToAdItem(HashMap<String, Object> ad) {
        AdItem adItem = null;

        // Each value is cast to String, and a missing key just leaves that field null. A
        // non-String value throws ClassCastException, which is caught and makes the method return
        // null.
        try {
            adItem = new AdItem();
            adItem.id = (String) ad.get("id");
            adItem.title = (String) ad.get("title");
            adItem.subtitle = (String) ad.get("subtitle");
            adItem.icon = (String) ad.get("icon");
            adItem.image = (String) ad.get("image");
            adItem.linkUrl = (String) ad.get("linkUrl");
            adItem.image_l = (String) ad.get("image_l");
            adItem.image_r = (String) ad.get("image_r");
            adItem.image_content_type = (String) ad.get("image_content_type");
        } catch (Exception ignored) {
            adItem = null;
        }

        return adItem;
    }
}
