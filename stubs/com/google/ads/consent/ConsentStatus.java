/*
 * Stand-in for the Google Mobile Ads consent library (com.google.android.ads.consent), which the
 * registry does not serve: the user's ad-consent status.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
