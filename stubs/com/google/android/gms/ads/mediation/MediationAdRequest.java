// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the host's ad request.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
