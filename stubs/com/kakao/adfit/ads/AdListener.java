// Stand-in for Kakao AdFit's ad listener, which no registry here serves.
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
