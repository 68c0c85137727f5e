/*
 * Static helpers for time, country lists, JSON puts and the logout and exit sequence. logout signs
 * out of Facebook, deletes the default Realm, clears session state and both preference files, and
 * then calls exitApp on the main thread after one second. exitApp disconnects the socket, finishes
 * the activity's task, shows the home screen and force-exits the process a second later.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import app.main.ConnectionConfig;
import app.chat.UserSession;
import app.socket.SocketManager;
import app.socket.CloseReason;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import app.core.json.SafeJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

import org.json.JSONException;

public final class AppUtils {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Keeps the first locale seen for each two-character country code with a non-empty display
     * name, so the result has one entry per country in Locale.getAvailableLocales order.
     */
    public static List<java.util.Locale> getAvailableCountries() {
        List<java.util.Locale> localeList = new ArrayList<>();

        java.util.Locale[] locales = java.util.Locale.getAvailableLocales();

        List<String> countries = new ArrayList<>();
        for (java.util.Locale locale : locales) {
            String country = locale.getDisplayCountry();
            if (country != null && locale.getCountry() != null &&
                    country.length() != 0 && locale.getCountry().length() == 2) {
                if (!countries.contains(locale.getCountry())) {
                    countries.add(locale.getCountry());
                    localeList.add(locale);
                }
            }
        }

        return localeList;
    }

    public static void putJsonValue(SafeJsonObject jsonObject, String key, Object value) {
        try {
            // JSONException is rethrown unchecked, so callers need no try block.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // Wrap in unchecked
            throw new RuntimeException(e);
        }
    }

    public static void exitApp(Activity activity) {
        Timber.i("Exiting app: Step %s", 3);

        // Destroy socket manager connection, then close activity with its
        // dependencies
        SocketManager.getInstance().disconnect(CloseReason.REQUESTED);
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity.
        activity.finishAffinity();

        Timber.i("Exiting app: Step %s", 4);

        // Navigate home
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK together with CLEAR_TASK starts the launcher in a cleared task of its own.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(startMain);

        // Apply force system exit as timed task
        new Timer("AppExitTimer", true).schedule(new TimerTask() {
            @Override
            public void run() {
                Timber.i("Exiting app: Step %s", 5);
                // Runs on a daemon timer thread one second after the home intent is sent, so the
                // timer itself does not keep the process alive.
                System.exit(0);
            }
        }, 1000);
    }

    @SuppressLint("ApplySharedPref")
    public static void logout(Activity activity) {
        Timber.i("Exiting app: Step %s", 1);
        LoginManager.getInstance().logOut();

        // Delete the default Realm, if configured
        try {
            // Realm refuses to delete while instances are open; any exception is logged and logout
            // continues.
            RealmConfiguration config = Realm.getDefaultConfiguration();
            if (config != null) {
                Realm.deleteRealm(config);
            }
        } catch (Exception e) {
            Timber.i(e);
        }

        Timber.i("Exiting app: Step %s", 2);
        UserSession.setAuthenticated(false);
        UserSession.registered = false;
        UserSession.setUserIdentifier(null, false);
        UserSession.setUserSecret(null, false);
        SocketManager.getInstance().sessionId = null;

        // Mark filters & main environment for cleanup
        activity.
                getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).
                edit().clear().
                putBoolean("deleteRealm", true).commit();
        // Both edits use commit rather than apply, so the files are written before the delayed
        // exit ends the process; deleteRealm is put after clear, so it survives in the environment
        // file.
        activity.
                getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).
                edit().clear().commit();

        // Delayed handler
        Handler postLogoutHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so exitApp runs on the main thread one second later.
        postLogoutHandler.postDelayed(() -> exitApp(activity), 1000);
    }

    public static Handler mainHandler;

    /**
     * Posts r to the main thread's queue, creating the shared handler on first use.
     */
    public static void runOnMainThread(Runnable r) {
        // Lazy creation
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.post(r);
    }


}
