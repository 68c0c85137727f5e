/*
 * Stand-in for the consent library's ConsentInfoUpdateListener (see ConsentInformation).
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
