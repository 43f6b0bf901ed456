// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a major.minor.micro version.
package com.google.android.gms.ads.mediation;

/**
 * No getters here, unlike Google's getMajorVersion and its siblings.
 */
public class VersionInfo {
    private final int mMajor;
    private final int mMinor;
    private final int mMicro;

    public VersionInfo(int major, int minor, int micro) {
        mMajor = major;
        mMinor = minor;
        mMicro = micro;
    }

    @Override
    public String toString() {
        return mMajor + "." + mMinor + "." + mMicro;
    }
}
