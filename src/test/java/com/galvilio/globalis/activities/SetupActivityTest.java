/*
 * Tests SetupActivity's first-run flow. One test goes from LaunchActivity through the
 * introduction, disclaimer and profile steps to HomeActivity against a live ChatServer. It then
 * checks the stored preferences, the ad consent and the profile read back by another client. The
 * other test builds setup offline and checks that the disclaimer blocks continuing until agreed
 * and that back returns to the introduction. Each step is the fragment in fragmentContainer after
 * the looper is idled.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.DisclaimerFragment;
import com.galvilio.globalis.fragments.IntroductionFragment;
import com.galvilio.globalis.fragments.ProfileFragment;
import com.galvilio.strangerschat.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import app.chat.UserSession;
import app.main.ConnectionConfig;
import app.transport.BaseTransport;

import f.f.d.j.e.k.AppHelpers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;

/** First-run setup: introduction, disclaimer, profile, then home. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    /** Built without the connection check on resume, for the steps that need no server. */
    static <T extends BaseActivity> T offline(Class<T> type, Intent intent) {
        // The controller is built without setup() so pendingCheck can be cleared before the
        // lifecycle runs; setup() then creates and resumes the activity without the connection
        // check.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().pendingCheck = false;
        return controller.setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment step(SetupActivity activity) {
        // Idling first commits any pending fragment transaction, so the current step is returned.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static void click(Fragment fragment, int id) {
        // requireView throws if the fragment has no view yet.
        fragment.requireView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void aNewUserGoesFromTheLauncherThroughTheThreeStepsToHome() throws Exception {
        // Port 0 takes a free port, and finally stops the server even when the flow fails.
        ChatServer server = ChatServer.start(0, null);
        try {
            BaseTransport.serverUrl = server.baseUrl();
            goThroughSetup(server);
        } finally {
            server.stop();
        }
    }

    void goThroughSetup(ChatServer server) throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Waits up to 10000 ms for LaunchActivity to start its next screen; null means it never
        // routed.
        Intent next = LaunchActivityTest.awaitRoute(launch, 10000);
        assertNotNull("LaunchActivity did not route", next);
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class, next).setup().get();

        click(step(activity), R.id.continueButton);

        DisclaimerFragment disclaimer = (DisclaimerFragment) step(activity);
        // The click leaves personalized ads off, as the preference, consent status and ad request
        // checks below confirm.
        click(disclaimer, R.id.personalizedAdsCheckBox);
        click(disclaimer, R.id.disclaimerCheckBox);
        click(disclaimer, R.id.continueButton);

        ProfileFragment profile = (ProfileFragment) step(activity);
        assertEquals(activity.getString(R.string.profile_title), activity.titleText.getText().toString());
        profile.nameInputEditText.setText("Alice");
        click(profile, R.id.genderInputEditText);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonGenderFemale).performClick();
        click(profile, R.id.dobInputEditText);
        Dialog dobDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dobDialog.findViewById(R.id.dobPicker)).updateDate(1990, 2, 4);
        dobDialog.dismiss();
        idle();
        click(profile, R.id.continueButton);

        Intent[] home = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity consumes each intent it returns.
        ServerState.await("setup to open home", () -> (home[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());

        SharedPreferences preferences = activity.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE);
        assertTrue(preferences.getBoolean("disclaimerAgreed", false));
        // The default is true, so reading false proves the step wrote the setting.
        assertFalse(preferences.getBoolean("personalizedAds", true));
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertEquals("1", AppHelpers.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The profile is read back as a different device, using the id the session now holds.
        ProtocolClient client = new ProtocolClient(server.baseUrl());
        try {
            client.request("handshake", new JSONObject().put("platformUniqueIdentifier", "other"));
            client.request("localRegistration", new JSONObject());
            JSONObject stored = client.request("userProfile", new JSONObject()
                    .put("targetUserIdentifier", UserSession.userIdentifier).put("requestProfile", true)).getJSONObject("profile");
            assertEquals("Alice", stored.getString("name"));
            assertEquals("female", stored.getString("gender"));
            assertEquals(4, stored.getInt("birthDay"));
            assertEquals(3, stored.getInt("birthMonth"));
            assertEquals(1990, stored.getInt("birthYear"));
        } finally {
            client.closeBlocking();
        }
    }

    @Test
    public void continuingWithoutAgreeingStaysOnTheDisclaimerAndBackReturnsToTheIntroduction() {
        SetupActivity activity = offline(SetupActivity.class, null);
        click(step(activity), R.id.continueButton);
        Fragment disclaimer = step(activity);

        // Continue without the agreement box checked leaves the disclaimer on screen.
        click(disclaimer, R.id.continueButton);

        assertEquals(disclaimer, step(activity));
        // The key must be absent, not merely false, so nothing was saved.
        assertNull(activity.getSharedPreferences(ConnectionConfig.environmentName,
                Context.MODE_PRIVATE).getAll().get("disclaimerAgreed"));

        activity.onBackPressed();
        assertTrue(step(activity) instanceof IntroductionFragment);
    }
}
