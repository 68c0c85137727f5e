/*
 * Opens a session by describing the device, app build and protocol to the server, then stores the
 * returned session identifier on the SocketManager and hands any service configuration to
 * SubscriptionConfig. Payload building catches JSON errors, so a partly filled object is still
 * sent, while errors in reading the reply fail the request through the base class.
 */
package app.protocol.request;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.galvilio.globalis.App;
import com.galvilio.strangerschat.R;

import app.chat.SubscriptionConfig;
import app.core.json.SafeJsonObject;
import app.socket.SocketManager;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;

import java8.util.concurrent.CompletableFuture;
import timber.log.Timber;

import static java8.util.concurrent.CompletableFuture.completedFuture;

@SuppressWarnings("SpellCheckingInspection")
public class HandshakeRequest extends ServerRequest {
    @SuppressLint("HardwareIds")
    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Check
        SafeJsonObject data = new SafeJsonObject();
        // requireNonNull makes a missing App instance throw before any field is added, which fails
        // the whole request.
        App app = Objects.requireNonNull(App.getInstance());

        // Build
        try {
            data.put("platform", "app-android");
            // The device identifier is read from the secure settings ANDROID_ID; the lint
            // suppression on the method covers this read.
            data.put("platformUniqueIdentifier", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
            data.put("platformVersionName", "1.12.1");
            data.put("platformVersionCode", 126);
            data.put("platformAPI", Build.VERSION.SDK_INT);
            // Combines release, API level, codename and incremental build into one readable
            // string.
            data.put("platformDetails", "Android " + Build.VERSION.RELEASE
                                          + " (API " + Build.VERSION.SDK_INT
                                          + ") " + Build.VERSION.CODENAME
                                          + " " + Build.VERSION.INCREMENTAL);
            data.put("platformLocale", Locale.getDefault().toString());
            data.put("platformPackage", app.getPackageName());
            data.put("streamVersion", 2);
            data.put("protocolVersion", 2);
            data.put("locale", app.getString(R.string.locale));
            data.put("version", "production");
            data.put("serviceIdentifier", "strangerschat_app_android");
        } catch (JSONException e) {
            Timber.w(e);
        }
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Set session ID
        String sessionId = response.getString("sessionIdentifier");
        SocketManager.getInstance().sessionId = sessionId;
        Timber.v("Using new session identifier");

        // Apply service configuration
        SafeJsonObject service = response.optJSONObject("service");
        if (service != null) {
            // The service block is optional, and this call's result is not chained into the
            // returned future.
            SubscriptionConfig.applyAsync(service);
        }

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "handshake";
    }
}
