/*
 * Forwards consent-status updates to App.checkConsent together with the stored App, and only logs
 * failures.
 */
package app.main;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.galvilio.globalis.App;

import timber.log.Timber;

public class ConsentListener implements ConsentInfoUpdateListener {

	public final App app;

    public ConsentListener(App app) {
	    this.app = app;
    }

	@Override
	public void onConsentInfoUpdated(ConsentStatus consentStatus) {
		App.checkConsent(app, consentStatus);
	}

	@Override
	public void onFailedToUpdateConsentInfo(String errorDescription) {
		// The Exception exists only to give the warning a stack trace; the description becomes the
		// log message.
		Timber.w(new Exception("Failed to update consent info"), errorDescription);
	}
}
