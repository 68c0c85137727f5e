/*
 * Application subclass that sets up process-wide services once at startup, in order: logging and
 * Sentry error reporting, the background monitor, an indexed default EventBus, analytics, a
 * one-time move of preferences into a per-environment file, the Realm configuration, and then the
 * consent, ads and helper SDKs. Several steps depend on this order: the Realm delete flag is read
 * only after migration, and the app registers on the default bus last. Once registered, it listens
 * for SyncState events and reopens LaunchActivity when the connection is lost while the app is in
 * the foreground.
 */
package com.galvilio.globalis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinSdk;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvilio.globalis.activities.LaunchActivity;
import com.galvilio.globalis.misc.exceptions.SilentException;

import androidx.multidex.MultiDexApplication;

import app.main.ConnectionConfig;
import app.main.ConsentListener;
import app.main.EventBusIndex;
import app.chat.LocationTracker;
import app.chat.SpotlightManager;
import app.chat.UserSession;
import app.socket.CloseReason;
import app.core.BackgroundMonitor;
import app.core.CrashlyticsTree;
import app.model.SyncState;
import app.util.TaskExecutor;

import f.f.d.j.e.k.AppHelpers;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.timber.SentryTimberIntegration;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import com.jakewharton.threetenabp.AndroidThreeTen;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import util.PrivacyUtils;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

public class App extends MultiDexApplication {

    /**
     * Set in onCreate and never cleared, so it is null only before the application has been
     * created.
     */
    public static App instance;
    /**
     * Starts true, so connection losses cause no relaunch until something marks the app as being
     * in the foreground.
     */
    public boolean inBackground = true;
    public FirebaseAnalytics analytics;
    public boolean userReported;

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else, so code called later in onCreate can already reach the
        // application through getInstance.
        instance = this;

        // Plant the logging tree
        Timber.plant(new CrashlyticsTree());

        // Register Sentry with a filter for silent exceptions
        SentryAndroid.init(this, options -> {
            // Events tied to a SilentException are dropped before they are sent.
            options.setBeforeSend(App::filterSilentEvent);

            // Timber logs at WARNING and above become Sentry events, and those at INFO and above
            // become breadcrumbs.
            options.addIntegration(new SentryTimberIntegration(SentryLevel.WARNING, SentryLevel.INFO));
        });

        // Initialize and register Background monitor
        BackgroundMonitor backgroundMonitor = BackgroundMonitor.getInstance();
        // The monitor gets the app reference before it is registered, so its callbacks can reach
        // the application.
        backgroundMonitor.app = this;
        registerComponentCallbacks(backgroundMonitor);

        // Initialize EventBus instance
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();

        // Initialize analytics
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        // Migration of Shared Preferences from default to local file
        SharedPreferences newPreferences = getSharedPreferences(ConnectionConfig.environmentName, MODE_PRIVATE);
        // Runs only when the new file lacks userIdentifier and the default file has it, so after a
        // migration that copied userIdentifier it is skipped on every later start.
        if (!newPreferences.contains("userIdentifier")){ // If user identifier is not present yet
            SharedPreferences oldPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if (oldPreferences.contains("userIdentifier")){ // If user identifier is present
                Timber.i("Shared preferences migration started...");
                Map<String, ?> entries = oldPreferences.getAll();
                SharedPreferences.Editor oldPreferencesEditor = oldPreferences.edit();
                SharedPreferences.Editor newPreferencesEditor = newPreferences.edit();
                for (Map.Entry<String, ?> entry : entries.entrySet()) {
                    String key = entry.getKey();
                    // Keys already in the new file and null values are skipped, so they stay in
                    // the old file untouched.
                    if (!newPreferences.contains(key) && entry.getValue() != null){
                        if (entry.getValue() instanceof String){
                            newPreferencesEditor.putString(key, entry.getValue().toString());
                            Timber.i("Shared preferences migration: String %s completed", key);
                        } else if (entry.getValue() instanceof Integer) {
                            newPreferencesEditor.putInt(key, (Integer) entry.getValue());
                            Timber.i("Shared preferences migration: Integer %s completed", key);
                        } else if (entry.getValue() instanceof Boolean) {
                            newPreferencesEditor.putBoolean(key, (Boolean) entry.getValue());
                            Timber.i("Shared preferences migration: Boolean %s completed", key);
                        } else if (entry.getValue() instanceof Float) {
                            newPreferencesEditor.putFloat(key, (Float) entry.getValue());
                            Timber.i("Shared preferences migration: Float %s completed", key);
                        } else if (entry.getValue() instanceof Long) {
                            newPreferencesEditor.putLong(key, (Long) entry.getValue());
                            Timber.i("Shared preferences migration: Long %s completed", key);
                        } else if (entry.getValue() instanceof Set) {
                            // The cast is unchecked; SharedPreferences only stores sets of
                            // strings.
                            newPreferencesEditor.putStringSet(key, (Set<String>) entry.getValue());
                            Timber.i("Shared preferences migration: String set %s completed", key);
                        } else {
                            // Values of other types are not copied but are still removed from the
                            // old file.
                            Timber.w("Shared preferences migration problem. Unknown entry class: %s", entry.getValue().getClass().getName());
                        }
                        // Removed from the old file even when the value type was unknown and
                        // nothing was copied.
                        oldPreferencesEditor.remove(key);
                    }
                }
                // Both editors write asynchronously; the new values are applied first.
                newPreferencesEditor.apply();
                oldPreferencesEditor.apply();
                Timber.i("Shared preferences migration completed");
            }
        }

        // Initialize Realm and set the configuration
        Realm.init(this);
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        String fileName = ConnectionConfig.environmentName;
        // The same name is used as the preferences file name, so a null or empty value stops
        // startup here.
        if (fileName == null || fileName.isEmpty()) {
            throw new IllegalArgumentException("A non-empty filename must be provided");
        }
        configBuilder.name(fileName);
        // With deleteRealmIfMigrationNeeded, a stored schema that differs from version 2 wipes the
        // local database instead of migrating it.
        configBuilder.schemaVersion(2L);
        configBuilder.deleteRealmIfMigrationNeeded();
        RealmConfiguration realmConfiguration = configBuilder.build();
        Realm.setDefaultConfiguration(realmConfiguration);

        // Check if realm should be deleted
        SharedPreferences preferences = getSharedPreferences(ConnectionConfig.environmentName, MODE_PRIVATE);
        // Read from the new file after migration, so a flag moved over from the old file still
        // counts.
        boolean deleteRealm = preferences.getBoolean("deleteRealm", false);
        if (deleteRealm){
            Timber.i("Realm was marked dirty. Deleting Realm");
            // The flag is cleared before the delete, so the delete happens on one start only.
            preferences.edit().remove("deleteRealm").apply();
            Realm.deleteRealm(realmConfiguration);
        }

        // Load user credentials
        UserSession.loadUserCredentials(this);

        AppHelpers.fetchPushToken(this);

        // Launch consent information update for ads requests
        TaskExecutor.getInstance().executor.execute(() -> {
            ConsentInformation consentInformation = ConsentInformation.getInstance(App.this);
            String[] publisherIds = {"pub-0000000000000000"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentListener(App.this));
        });

        // Initialize Google Mobile Ads SDK
        MobileAds.initialize(this, App::onMobileAdsInitialized);

        // Time zone rules initializer
        AndroidThreeTen.init(this);

        // AppLovin SDK
        AppLovinSdk.initializeSdk(this);

        // Spotlight manager
        SpotlightManager.sharedInstance = new SpotlightManager(this);
        LocationTracker.sharedInstance = new LocationTracker();

        AppHelpers.onStartupFinished(this);

        // Registered last, so SyncState events reach this object only after every service above
        // has been initialized.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on real devices this unregister
        // does not run.
        EventBus.getDefault().unregister(this);

        super.onTerminate();
    }

    public static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
        Timber.v("Mobile ads initialized");
    }

    /**
     * Returning null tells Sentry to drop the event. Example: a SilentException passed as the
     * hint, or set as the event's throwable, yields null. Any exception raised while checking is
     * logged, and the event is sent unchanged.
     */
    public static SentryEvent filterSilentEvent(SentryEvent event, Object hint) {
        try {
            if (hint instanceof SilentException ||
                    event.getThrowable() instanceof SilentException) {
                return null;
            }
        } catch (Exception e) {
            Timber.w(e);
        }
        return event;
    }

    /**
     * Nothing is done until disclaimerAgreed is true. A missing personalizedAds key counts as
     * PERSONALIZED. Example: agreed, personalizedAds false, incoming PERSONALIZED gives chosen
     * NON_PERSONALIZED, which differs, so applyConsentSettings runs.
     */
    public static void checkConsent(App app, ConsentStatus consentStatus) {
        // Once the disclaimer is agreed the user's own choice stands; a consent status that differs
        // from it (such as UNKNOWN after the SDK's data was cleared) is set back to the choice.
        SharedPreferences preferences = app.getSharedPreferences(ConnectionConfig.environmentName, MODE_PRIVATE);
        if (!preferences.getBoolean("disclaimerAgreed", false))
            return;
        ConsentStatus chosen = preferences.getBoolean("personalizedAds", true)
                ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
        if (chosen != consentStatus)
            PrivacyUtils.applyConsentSettings(app);
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionChangeEvent(SyncState event) {
        // A close the app asked for never triggers a relaunch; calling equals on the constant also
        // works when closeReason is null.
        if (CloseReason.REQUESTED.equals(event.closeReason))
            return;

        // Relaunch only while in the foreground, neither connected nor temporarily disconnected.
        if (
                App.getInstance() != null && !App.getInstance().inBackground &&
                        !event.connected && !event.temporary
        ) {
            // Try to open the launch activity again
            String reason;

            // Only DENIED maps to "forbidden"; any other reason, including null, maps to "error".
            if (CloseReason.DENIED.equals(event.closeReason)) {
                reason = "forbidden";
            } else {
                reason = "error";
            }

            Intent intent = new Intent(this, LaunchActivity.class);
            intent.putExtra("reason", reason);

            // NEW_TASK is needed to start an activity from the application context; CLEAR_TOP
            // removes activities stacked above an existing LaunchActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }
}
