/*
 * Tests the disclaimer screen under Robolectric with no server. The first test opens the
 * disclaimer from setup and checks its agreed state, its title and the page it loads. It then
 * saves the ad choice and checks that the screen closes. The second test sets consent and
 * preferences directly and calls the consent check twice. It shows that the stored
 * personalized-ads choice is applied only once the disclaimer-agreed flag is present.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvilio.globalis.App;
import com.galvilio.strangerschat.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import app.main.ConnectionConfig;

import f.f.d.j.e.k.AppHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The disclaimer on its own, and the ad choice it keeps. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {
    @Test
    public void openDisclaimerShowsItAgreedAndContinuingSavesTheAdChoiceAndCloses() {
        // The disclaimer below is built the same way from the intent that setup starts, so it runs
        // as if setup had launched it.
        SetupActivity setup = SetupActivityTest.offline(SetupActivity.class, null);
        setup.openDisclaimer();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), intent.getComponent().getClassName());

        DisclaimerActivity activity = SetupActivityTest.offline(DisclaimerActivity.class, intent);
        // Idling the main looper runs posted work, such as the page load, before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.disclaimerCheckBox).isEnabled());
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.disclaimerCheckBox)).isChecked());
        assertEquals(activity.getString(R.string.disclaimer_toolbar_title), activity.getTitle().toString());
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().startsWith("https://portal.example/"));

        // This click leaves the personalized-ads box off, so continuing must store false. The
        // default of true in the read below makes a missing key fail the check.
        activity.findViewById(R.id.personalizedAdsCheckBox).performClick();
        activity.findViewById(R.id.continueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                .getBoolean("personalizedAds", true));
        // With the choice off, an ad request built from the same preferences carries the npa extra
        // as "1".
        assertEquals("1", AppHelpers.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void onceAgreedTheConsentStatusFollowsTheSavedChoice() {
        App app = App.getInstance();
        ConsentInformation consent = ConsentInformation.getInstance(app);
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        app.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).edit()
                .putBoolean("personalizedAds", true).commit();

        // The agreed flag is still absent here, so UNKNOWN stays UNKNOWN and the request has no
        // npa extra, even though personalized ads is stored as true.
        App.checkConsent(app, ConsentStatus.UNKNOWN);
        assertEquals(ConsentStatus.UNKNOWN, consent.getConsentStatus());
        assertNull(AppHelpers.buildAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        app.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).edit()
                .putBoolean("disclaimerAgreed", true).commit();
        // Once the agreed flag is committed, the same call turns the stored true into
        // PERSONALIZED.
        App.checkConsent(app, ConsentStatus.UNKNOWN);
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
    }
}
