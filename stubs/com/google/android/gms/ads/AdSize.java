// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner size the host hands in.
package com.google.android.gms.ads;

/**
 * Holds no width or height here, unlike Google's AdSize.
 */
public class AdSize {
}
