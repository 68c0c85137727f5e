package app.core;

import timber.log.Timber;
import android.util.Log;

import com.galvilio.globalis.misc.exceptions.SilentException;

import f.f.d.c_2;
import f.f.d.j.d_2;
import f.f.d.j.e.k.g1;
import f.f.d.j.e.k.o_2;
import f.f.d.j.e.k.q;
import f.f.d.j.e.k.y;
import app.chat.UserSession;

/**
 * Timber tree that forwards log calls to Crashlytics: low priorities become breadcrumb log lines,
 * higher ones set keys and record an exception.
 */
public class CrashlyticsTree extends Timber.Tree {
	@Override
	public void log(int priority, String tag, String message, Throwable t) {
		c_2 firebaseApp = c_2.c();
		firebaseApp.a();
		d_2 crashlytics = firebaseApp.d.a(d_2.class);
		if(crashlytics == null) {
			throw new NullPointerException("FirebaseCrashlytics component is not present.");
		}

		// Debug, verbose and info only append a timestamped line to the Crashlytics log and never
		// record an exception.
		if (priority == Log.DEBUG || priority == Log.VERBOSE || priority == Log.INFO) {
			if (tag != null) {
				message = tag + ": " + message;
			}
			long elapsed = System.currentTimeMillis() - crashlytics.a.d;
			y core = crashlytics.a.g;
			core.f_4.b(new o_2(core, elapsed, message));
			return;
		}

		// Attach the user identifier, without its last 10 characters
		String sessionId = UserSession.userIdentifier;
		if (sessionId != null) {
			try {
				// Throws IndexOutOfBoundsException when the identifier is shorter than 10
				// characters; that case is logged and no user id is set.
				sessionId = sessionId.substring(0, sessionId.length() - 10);
				g1 userMetadata = crashlytics.a.g.e;
				if (userMetadata == null) {
					throw null;
				}
				userMetadata.a = g1.b(sessionId);
				y core = crashlytics.a.g;
				core.f_4.b(new q(core, core.e));
			} catch (IndexOutOfBoundsException e) {
				Timber.w(e);
			}
		}

		crashlytics.a.d("priority", Integer.toString(priority));
		if (tag != null) {
			crashlytics.a.d("tag", tag);
		}
		crashlytics.a.d("message", message);
		// With no throwable a plain Exception carrying the message is recorded, so the report
		// still has a stack trace.
		if (t == null) {
			crashlytics.a(new Exception(message));
		}
		else if (!(t instanceof SilentException)) {
			crashlytics.a(t);
		}
	}
}
