/*
 * Covers the app's start. When the app is created, an older install's default preferences are
 * moved into the environment's file. A returning user is routed to home against a local server. A
 * forbidden reason makes the launcher show the ban message and a retry. awaitRoute polls for the
 * next activity the launcher starts, and the routing test uses it.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.galvilio.globalis.App;
import com.galvilio.strangerschat.R;

import app.main.ConnectionConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ChatServer;
import server.ServerState;

/** The app's start: an older install's preferences moved; the launcher's routes and messages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Runs the main looper until the activity has started another one. */
    public static Intent awaitRoute(LaunchActivity activity, long timeoutMs) throws InterruptedException {
        // Wall-clock time bounds the wait. Each pass runs what is queued on the main looper,
        // checks for a started activity and sleeps 20 ms. Once the deadline passes the method
        // returns null.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void anOlderInstallsPreferencesMoveWholeToTheEnvironmentsFile() {
        App app = App.getInstance();
        Set<String> countries = new HashSet<>(Arrays.asList("DE", "FR"));
        // The older values are written to the default preferences and committed synchronously,
        // before onCreate performs the move.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("userIdentifier", "older-user").putStringSet("countries", countries).commit();

        // Calling onCreate again on the running app performs the move with these values in place.
        app.onCreate();

        SharedPreferences moved = app.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE);
        assertEquals("older-user", moved.getString("userIdentifier", null));
        // The set compares equal to the original, so the string set moves whole along with the
        // plain string.
        assertEquals(countries, moved.getStringSet("countries", null));
    }

    @Test
    public void aReturningUserWithACompleteProfileAndTheDisclaimerAgreedReachesHome() throws Exception {
        ChatServer server = ServerState.start();
        try {
            // A gender and a full birth date make the stored account's profile complete, which is
            // one of the conditions for routing to home.
            ServerState.storeAccount(server, new JSONObject()
                    .put("gender", "female").put("birthDay", 2).put("birthMonth", 3).put("birthYear", 1990), true);

            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Waits up to 10 seconds. A null result fails the not-null check with its message.
            Intent next = awaitRoute(activity, 10000);

            assertNotNull("LaunchActivity did not route", next);
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void startedWithTheReasonForbiddenItShowsTheBanMessageAndARetry() {
        Intent intent = new Intent(App.getInstance(), LaunchActivity.class).putExtra("reason", "forbidden");
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        LaunchActivity activity = controller.get();
        // Idling lets the work posted during setup finish before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With the reason forbidden, the launcher shows the ban text and a visible retry, and it
        // hides the progress bar.
        assertEquals(activity.getString(R.string.launch_forbidden), activity.messageText.getText().toString());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
