/*
 * Reads the GDPR consent choice that the app keeps as an int in private shared preferences, so
 * that adapters can check it before loading.
 */
package com.adxcorp.gdpr;

import android.content.Context;

/**
 * The user's GDPR consent, as the app stored it in its shared preferences.
 */
public class ADXGDPR {
    public static final String PREFERENCES = "ADXGDPR";
    public static final String KEY_CONSENT_STATE = "consent_state";

    /**
     * Stored values are these ordinals, so reordering the constants would change what a stored int
     * means.
     */
    public enum ADXConsentState {
        ADXConsentStateUnknown,
        ADXConsentStateDenied
    }

    /**
     * Returns the stored consent state as an {@link ADXConsentState} ordinal; unknown when nothing is stored.
     */
    public static int getResultGDPR(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getInt(KEY_CONSENT_STATE, ADXConsentState.ADXConsentStateUnknown.ordinal());
    }
}
