/*
 * Caches one SessionLoader per user key so each profile is requested once, and drops loaders older
 * than 60 minutes. The first getProfile call starts a timer that runs cleanupTask every 5 minutes
 * after a 5 minute delay. A removed key is fetched afresh by the next getProfile for it.
 */
package app.core;

import timber.log.Timber;
import app.search.UserProfile;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java8.util.concurrent.CompletableFuture;
import org.threeten.bp.LocalDateTime;

public class SessionCache {
	public static Map<String, SessionLoader> loaders = new ConcurrentHashMap<>();
	public static Timer cleanupTimer;
	public static TimerTask cleanupTask = new TimerTask() {
		@Override
		public void run() {
			// An entry created more than 60 minutes before this run is removed, for example one
			// created 61 minutes earlier.
			LocalDateTime cutoff = LocalDateTime.now();
			cutoff = cutoff.minusMinutes(60);
			Iterator<Map.Entry<String, SessionLoader>> it = loaders.entrySet().iterator();
			// The timer thread iterates the map while getProfile may add to it.
			while(it.hasNext()) {
				Map.Entry<String, SessionLoader> entry = it.next();
				if(entry == null)
					continue;
				if(entry.getValue().createdAt.isBefore(cutoff)) {
					it.remove();
				}
			}
		}
	};
	
	/**
	 * Returns the existing loader's profile future for a repeated key, so a profile is requested at
	 * most once while cached.
	 */
	public static CompletableFuture<UserProfile> getProfile(String key) {
		SessionLoader loader;
		if(!loaders.containsKey(key)) {
			loader = new SessionLoader(key);
			loaders.put(key, loader);
		} else {
			loader = Objects.requireNonNull(loaders.get(key));
		}
		
		if(cleanupTimer == null)
			startCleanup();
		return loader.profileFuture;
	}
	
	public static void startCleanup() {
		cleanupTimer = new Timer();
		
		final long oneMinute = 60 * 1000;
		// A TimerTask can be scheduled only once. If cleanupTask already was, this throws
		// IllegalStateException, which is logged and leaves cleanupTimer null.
		try {
			cleanupTimer.scheduleAtFixedRate(cleanupTask, oneMinute * 5, oneMinute * 5);
		} catch(IllegalStateException e) {
			Timber.w(e);
			cleanupTimer = null;
		}
	}
}
