package f.f.d.j.e.k;

import com.galvilio.globalis.App;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import app.protocol.request.LocalFcmTokenRequest;

/**
 * Project helpers that the shrinker merged into one class; their callers still reach them here.
 */
public class w0 {

    /** The last push token the messaging service received. */
    public static String b_3;

    /**
     * Start-up, after the credentials are loaded: fetches the current push token, which the
     * messaging service only hands over when it changes, so that logins can send it.
     */
    public static void h(App app) {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> b_3 = token);
    }

    /**
     * Last start-up step. Its body was lost, and nothing that calls it tells what it did.
     */
    public static void P0(App app) {
    }

    /**
     * Runs on the executor after the server changed the user's location. Its body was lost, and
     * its one caller tells nothing more about what it did.
     */
    public static void n(App app) {
    }

    /** Sends the push token to the server; nothing to send before a token arrived. */
    public static void Q0() {
        if (b_3 == null) {
            return;
        }
        LocalFcmTokenRequest request = new LocalFcmTokenRequest();
        request.token = b_3;
        request.send();
    }

    /** A state's name as logs and analytics event names use it. */
    public static String T0(Enum<?> state) {
        return state.name().toLowerCase(Locale.US);
    }
}
