/*
 * Timber tree that forwards logs to Firebase Crashlytics. Debug, verbose and info lines become
 * breadcrumb log entries, while higher priorities set the user id and custom keys and record a
 * non-fatal exception.
 */
package app.core;

import timber.log.Timber;
import android.util.Log;

import com.galvilio.globalis.misc.exceptions.SilentException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.chat.UserSession;

public class CrashlyticsTree extends Timber.Tree {
	@Override
	public void log(int priority, String tag, String message, Throwable t) {
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		if(crashlytics == null) {
			throw new NullPointerException("FirebaseCrashlytics component is not present.");
		}

		if (priority == Log.DEBUG || priority == Log.VERBOSE || priority == Log.INFO) {
			if (tag != null) {
				message = tag + ": " + message;
			}
			crashlytics.log(message);
			return;
		}

		// Attach the user identifier, without its last 10 characters
		String userId = UserSession.userIdentifier;
		if (userId != null) {
			try {
				// An id shorter than 10 characters makes substring throw, and that error goes to
				// logcat with no user id set. A 14-character id keeps its first 4 characters.
				userId = userId.substring(0, userId.length() - 10);
				crashlytics.setUserId(userId);
			} catch (IndexOutOfBoundsException e) {
				Log.w("CrashlyticsTree", e);
			}
		}

		crashlytics.setCustomKey("priority", Integer.toString(priority));
		if (tag != null) {
			crashlytics.setCustomKey("tag", tag);
		}
		crashlytics.setCustomKey("message", message);
		// With no throwable, the message is wrapped in a new Exception so the report still carries
		// it. A SilentException is never recorded, and only its keys are set.
		if (t == null) {
			crashlytics.recordException(new Exception(message));
		}
		else if (!(t instanceof SilentException)) {
			crashlytics.recordException(t);
		}
	}
}
