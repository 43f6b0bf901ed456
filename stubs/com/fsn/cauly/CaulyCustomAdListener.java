// Stand-in for Cauly's native ad listener, which no registry here serves.
package com.fsn.cauly;

public interface CaulyCustomAdListener {
    void onLoadedAd(boolean isChargableAd);

    void onFailedAd(int reqCode, String respCode);

    void onShowedAd();

    void onClikedAd();
}
