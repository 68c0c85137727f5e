package util;

import android.content.Context;

import com.galvilio.globalis.App;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.main.ConnectionConfig;
import app.main.ConsentListener;
import app.model.AdRequestHolder;

import f.f.d.j.e.k.AppHelpers;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the ad choices that the disclaimer saved (preferences disclaimerAgreed, personalizedAds)
 * on to the ads consent SDK and to the screens that show ads.
 */
public class PrivacyUtils {

	/**
	 * The consent SDK keeps personalized or non-personalized ads, as the user chose.
	 */
	public static void applyConsentSettings(Context context) {
		// A missing preference counts as true, so a user with no saved choice gets personalized
		// ads.
		boolean personalizedAds = context
				.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
				.getBoolean("personalizedAds", true);
		// Only the status is set here; screens showing ads are told through notifyConsentChanged.
		ConsentInformation.getInstance(context).setConsentStatus(
				personalizedAds ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
	}

	/**
	 * Asks the consent SDK for its state again, as App does at start; App.checkConsent gets the
	 * answer.
	 */
	public static void refreshConsentState(Context context) {
		String[] publisherIds = {"pub-0000000000000000"};
		// The listener is built on the App instance, not on the given context.
		ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds,
				new ConsentListener(App.getInstance()));
	}

	/**
	 * Posts a new ad request built from the choice, so that a screen showing ads reloads them.
	 */
	public static void notifyConsentChanged(Context context) {
		AdRequestHolder holder = new AdRequestHolder();
		holder.adRequest = AppHelpers.buildAdRequest(context);
		// Screens subscribed to AdRequestHolder on the default EventBus get the rebuilt request.
		EventBus.getDefault().post(holder);
	}
}
