// Stand-in for the Google Mobile Ads SDK, which no registry here serves: how an adapter ends a load.
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<AdT, CallbackT> {
    CallbackT onSuccess(AdT ad);

    void onFailure(String error);
}
