/*
 * Runnable that starts a search on the held discover activity, so the search can be passed
 * wherever a Runnable is expected.
 */
package app.support;

import androidx.annotation.NonNull;

import com.galvilio.globalis.discover.DiscoverActivity;

public final class DiscoverRunnable implements Runnable {

	@NonNull public final DiscoverActivity activity;

	public DiscoverRunnable(@NonNull DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startSearch();
	}
}
