package f.f.d.j.e.k;

import android.content.Context;
import android.os.Bundle;

import com.galvilio.globalis.App;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import app.chat.ChatManager;
import app.core.json.SafeJsonObject;
import app.core.ui.ErrorDetails;
import app.main.ConnectionConfig;
import app.model.SyncState;
import app.protocol.request.LocalFcmTokenRequest;
import app.protocol.request.ServerRequest;
import app.socket.ConnectionState;
import app.socket.SocketManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import timber.log.Timber;

/**
 * App-wide helpers: the push token, ad requests, state names for logs and the video chat's
 * signalling.
 */
public class AppHelpers {

    /** The last push token the messaging service received. */
    public static String pushToken;

    /**
     * Start-up, after the credentials are loaded: fetches the current push token, which the
     * messaging service only hands over when it changes, so that logins can send it.
     */
    public static void fetchPushToken(App app) {
        // The token is set only on success, asynchronously, so a login right after start-up may
        // still find it null and send nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> pushToken = token);
    }

    /**
     * Last start-up step; there is nothing left to do here.
     */
    public static void onStartupFinished(App app) {
    }

    /**
     * Runs on the executor after the server changed the user's location; nothing more is done
     * here.
     */
    public static void onLocationChanged(App app) {
    }

    /**
     * Sends the push token to the server; nothing to send before a token arrived. A login calls
     * this while its answer is handled, before the connection counts as up: the token then goes
     * once the connection is up.
     */
    public static void sendPushToken() {
        if (pushToken == null) {
            return;
        }
        if (SocketManager.getInstance().state != ConnectionState.CONNECTED) {
            // Each call made while disconnected registers its own subscriber, and each of those
            // sends the token once when the connection comes up.
            EventBus.getDefault().register(new TokenOnConnect());
            return;
        }
        LocalFcmTokenRequest request = new LocalFcmTokenRequest();
        request.token = pushToken;
        request.send();
    }

    /** Sends the push token once, when a connection is up. */
    public static class TokenOnConnect {
        @Subscribe
        public void onConnectionChangeEvent(SyncState event) {
            // Events that report no connection are ignored, and the subscriber keeps waiting.
            if (event.connected) {
                // Unregistering first means this subscriber sends at most once, even if
                // sendPushToken registers a new one.
                EventBus.getDefault().unregister(this);
                sendPushToken();
            }
        }
    }

    /**
     * An ad request that follows the user's choice in the disclaimer (personalizedAds preference,
     * on until chosen): without personalized ads it asks AdMob for non-personalized ones ("npa").
     */
    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The preferences file is named after the environment; a missing key counts as
        // personalized ads allowed.
        if (!context.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                .getBoolean("personalizedAds", true)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /** A state's name as logs and analytics event names use it. */
    public static String stateName(Enum<?> state) {
        // Locale.US gives the same result on every device, for example CONNECTED becomes
        // "connected".
        return state.name().toLowerCase(Locale.US);
    }

    /**
     * Sends a video chat's signalling (ready, offer, answer, candidates) to the partner as
     * "chatRTC", under the current chat's identifier, as RtcHandler reads it on the other side.
     */
    public static void sendRtcData(SafeJsonObject rtcData) {
        ErrorDetails matchInfo = ChatManager.getInstance().matchInfo;
        // Without a current chat, the data is logged and dropped.
        if (matchInfo == null) {
            Timber.w(new Exception("No chat to send the RTC data to"));
            return;
        }
        // The identifier is taken now, so the payload names the chat that was current at call
        // time, even if it is built later.
        String chatIdentifier = matchInfo.chatIdentifier;
        new ServerRequest() {
            @Override
            public SafeJsonObject buildPayload() throws Exception {
                SafeJsonObject data = new SafeJsonObject();
                data.put("chatIdentifier", chatIdentifier);
                data.put("rtcData", rtcData);
                return data;
            }

            @Override
            public String getRequestName() {
                return "chatRTC";
            }
        }.send();
    }
}
