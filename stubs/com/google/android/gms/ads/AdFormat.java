// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the ad format of a mediation configuration.
package com.google.android.gms.ads;

/**
 * Only REWARDED exists here; Google's AdFormat also has BANNER and INTERSTITIAL.
 */
public enum AdFormat {
    REWARDED
}
