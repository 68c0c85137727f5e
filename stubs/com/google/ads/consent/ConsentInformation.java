/*
 * Stand-in for the consent library's ConsentInformation (com.google.android.ads.consent), which
 * the registry does not serve and whose consent server can't be reached. It keeps the status in
 * the app's preferences. An update checks the publisher ids (each "pub-" and digits) and answers
 * with the stored status; the request location is never known here, so it counts as "in the EEA
 * or unknown".
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private static final String PREFERENCES = "mobileads_consent";
    private static ConsentInformation instance;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    /**
     * Answers before returning; the library answers later, after asking its consent server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (publisherIds == null || publisherIds.length == 0) {
            listener.onFailedToUpdateConsentInfo("No publisher identifiers were given.");
            return;
        }
        for (String publisherId : publisherIds) {
            if (publisherId == null || !publisherId.matches("pub-[0-9]+")) {
                listener.onFailedToUpdateConsentInfo("Invalid publisher identifier: " + publisherId);
                return;
            }
        }
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("consent_status", status.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // No consent server tells the request's location here, so it stays unknown.
        return true;
    }
}
