// Stand-in for Cauly's interstitial listener, which no registry here serves.
package com.fsn.cauly;

public interface CaulyInterstitialAdListener {
    void onReceiveInterstitialAd(CaulyInterstitialAd adObj, boolean isChargableAd);

    void onFailedToReceiveInterstitialAd(CaulyInterstitialAd adObj, int reqCode, String respCode);

    void onClosedInterstitialAd(CaulyInterstitialAd adObj);

    void onLeaveInterstitialAd(CaulyInterstitialAd adObj);
}
