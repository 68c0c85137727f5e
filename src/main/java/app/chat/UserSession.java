/*
 * Holds the session as static state: the authentication flag, the user profile, an optional time
 * window for premium filters, and the user's credentials. Credentials are stored in
 * SharedPreferences under a file named by ConnectionConfig.environmentName. loadUserCredentials
 * reads them back, and the setters skip all work when the stored and in-memory values both already
 * match. Each identifier change is also applied to the Sentry scope as the username. checkFilter
 * decides if a filter may be used, based on SubscriptionConfig's lists and the premium window.
 */
package app.chat;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvilio.globalis.App;

import app.main.ConnectionConfig;
import app.model.ConsentFlags;
import app.search.UserProfile;

import io.sentry.Scope;
import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class UserSession {
    public static class TimeWindow {
        public boolean enabled;

        public Date validFrom;

        public Date validUntil;

        /**
         * A null bound is open, and both bounds are inclusive; at exactly validFrom or validUntil
         * the window counts as valid.
         */
        public boolean isValidNow() {
            Date now = new Date();
            return (validFrom == null || !now.before(validFrom)) &&
                   (validUntil == null || !now.after(validUntil));
        }
    }

    public static boolean authenticated;

    public static UserProfile profile = new UserProfile();

    public static TimeWindow filterWindow = null;

    public static String userIdentifier = null;

    public static String userSecret = null;

    public static boolean registered = false;

    public static UserProfile getProfile() {
        return profile;
    }

    public static boolean isFilterWindowActive() {
        return filterWindow != null && filterWindow.isValidNow();
    }

    /**
     * Only a stored identifier makes credentials load; the Sentry scope is only updated when one
     * is found.
     */
    public static void loadUserCredentials(App context) {
        SharedPreferences prefs = context.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE);

        String identifier = prefs.getString("userIdentifier", null);
        if (identifier != null) {
            userIdentifier = identifier;

            String secret = prefs.getString("userSecret", null);
            if (secret != null) {
                userSecret = secret;
                Timber.i("Loaded user identifier '%s' with secret", identifier);
            } else {
                Timber.i("Loaded user identifier '%s' without secret", identifier);
                userSecret = identifier;
            }

            Sentry.configureScope(UserSession::applyUserScope);
        } else {
            Timber.i("No user identifier available");
        }
    }

    /**
     * Checks in order: empty name, then allowed list, then premium window; for example a premium
     * filter with an expired window runs bubbles and returns false, and a null name throws.
     */
    public static boolean checkFilter(final String filterName, Runnable bubbles) {
        if (filterName.isEmpty()) {
            Timber.w(new Exception("Filter is empty"));
            return false;
        }

        TimeWindow premiumWindow = UserSession.filterWindow;

        final SubscriptionConfig.FilterLists filterLists = SubscriptionConfig.getInstance().filters;
        if (! filterLists.isAllowed(filterName)) {
            return false;
        }

        // A missing window blocks premium filters the same way an expired one does.
        if (filterLists.premiumFilters.contains(filterName) && (premiumWindow == null || !premiumWindow.isValidNow())) {
            if (bubbles != null) {
                bubbles.run();
            }
            return false;
        }

        return true;
    }

    public static void applyUserScope(Scope scope) {
        User sentryUser = new User();
        sentryUser.setUsername(UserSession.userIdentifier);
        scope.setUser(sentryUser);
    }

    public static void setAuthenticated(boolean authenticated) {
        // The event is posted only on a real change; two calls with true post once.
        boolean changed = UserSession.authenticated != authenticated;
        UserSession.authenticated = authenticated;

        if (changed) {
            ConsentFlags consentFlags = new ConsentFlags();
            consentFlags.authenticationChanged = true;
            EventBus.getDefault().post(consentFlags);
        }
    }

    public static void setUserIdentifier(String identifier, boolean persistent) {
        SharedPreferences prefs = Objects.requireNonNull(App.getInstance()).getSharedPreferences(
            ConnectionConfig.environmentName, Context.MODE_PRIVATE
        );

        // Left alone only when both the stored and the in-memory value already match, so a
        // non-persistent identifier differing from the stored one is set again each call.
        String storedIdentifier = prefs.getString("userIdentifier", null);
        // For example, with "a" stored and null in memory, calling with "a" and persistent false
        // sets memory to "a" and writes nothing.
        if (Objects.equals(storedIdentifier, identifier) && Objects.equals(userIdentifier, identifier)) {
            Timber.i("User identifier '%s' left unchanged", identifier != null ? identifier : "null");
            return;
        }

        userIdentifier = identifier;

        // A non-persistent identifier leaves the old stored value, which loadUserCredentials will
        // read back later; apply writes in the background.
        if (persistent) {
            prefs.edit()
                .putString("userIdentifier", identifier)
                .apply();
        }

        Timber.i("%s user identifier: '%s'", persistent ? "Stored" : "Set", identifier != null ? identifier : "null");
        Sentry.configureScope(UserSession::applyUserScope);
    }

    public static void setUserSecret(String secret, boolean persistent) {
        SharedPreferences prefs = Objects.requireNonNull(App.getInstance()).getSharedPreferences(
            ConnectionConfig.environmentName, Context.MODE_PRIVATE
        );

        // Same rule as the identifier: an unchanged secret, stored and in memory, skips both memory
        // and storage.
        String storedSecret = prefs.getString("userSecret", null);
        if (Objects.equals(storedSecret, secret) && Objects.equals(userSecret, secret)) {
            Timber.d("User secret left unchanged");
            return;
        }

        userSecret = secret;

        // As with the identifier, a non-persistent secret is held only in memory until the process
        // ends.
        if (persistent) {
            prefs.edit()
                .putString("userSecret", secret)
                .apply();
        }

        Timber.i("%s user secret", persistent ? "Stored" : "Set");
    }
}
