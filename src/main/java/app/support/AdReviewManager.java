/*
 * Coordinates an in-app review prompt, with an interstitial ad as fallback, before running a
 * pending action. onReviewInfoReceived posts requestReview on a main-thread handler after a delay.
 * If the review info succeeded, the review flow launches; otherwise a loaded ad is shown;
 * otherwise pendingAction runs at once. When the ad closes, a new ad is loaded and pendingAction
 * runs. The caller therefore sets pendingAction before the flow starts.
 */
package app.support;

import timber.log.Timber;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.galvilio.strangerschat.R;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import f.f.d.j.e.k.AppHelpers;

public class AdReviewManager {

	/**
	 * True between the ad's open and close callbacks, and also set to false on the paths that
	 * continue directly.
	 */
	public boolean adOpen;

	public int attempts = 0;
	public Activity activity;
	public InterstitialAd interstitialAd;
	public Runnable pendingAction;
	public Handler handler = new Handler(Looper.getMainLooper());

	public AdReviewManager(Activity activity) {
		this.activity = activity;
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(this.activity.getString(R.string.admob_interstitial));
		interstitialAd.setAdListener(new AdListener() {
			// Ad closed
			@Override public void onAdClosed() {
				Timber.v("Closed ad");
				adOpen = false;
				loadAdAsync();
				Runnable pendingAction = AdReviewManager.this.pendingAction;
				if (pendingAction != null) {
					pendingAction.run();
				}
			}

			// Ad opened
			@Override public void onAdOpened() {
				Timber.v("Opened ad");
				adOpen = true;
			}
		});
		// The first ad starts loading at construction so it can be ready if the review flow fails
		// later.
		loadAdAsync();
	}

	public void loadAd() {
		if (interstitialAd == null) {
			Timber.w(new NullPointerException("interstitialAd variable is null"));
			return;
		}

		Timber.v("Loading ad");
		interstitialAd.loadAd(AppHelpers.buildAdRequest(activity));
	}

	public void requestReview(Task<ReviewInfo> task, ReviewManager manager) {
		if (task.isSuccessful()) {
			ReviewInfo reviewInfo = task.getResult();
			manager.launchReviewFlow(activity, reviewInfo)
				.addOnCompleteListener(this::onReviewFlowComplete);
		} else if (interstitialAd.isLoaded()) {
			Timber.v("Showing alternative ad");
			interstitialAd.show();
		} else {
			// No review flow and no ad ready, continue right away
			adOpen = false;
			Runnable pendingAction = this.pendingAction;
			if (pendingAction != null) {
				pendingAction.run();
			}
		}
	}

	public void onReviewFlowComplete(Task<Void> task) {
		Timber.v("App review flow completed (successful: %s)", task.isSuccessful());
		// Example: a failed review flow with a loaded ad shows the ad, and pendingAction waits for
		// onAdClosed. A successful flow, or no loaded ad, runs it at once.
		if (!task.isSuccessful() && interstitialAd.isLoaded()) {
			Timber.v("Showing alternative ad");
			interstitialAd.show();
		} else {
			// Review flow done or no ad ready, continue right away
			adOpen = false;
			Runnable pendingAction = this.pendingAction;
			if (pendingAction != null) {
				pendingAction.run();
			}
		}
	}

	public void onReviewInfoReceived(ReviewManager manager, int delayMillis, Task<ReviewInfo> task) {
		Timber.v("Received app review flow info (successful: %s)", task.isSuccessful());
		handler.postDelayed(() -> requestReview(task, manager), delayMillis);
	}

	public void showAd() {
		interstitialAd.show();
	}

	public final void loadAdAsync() {
		Activity activity = this.activity;
		if (activity == null) {
			Timber.w(new NullPointerException("Activity is null"));
			return;
		}

		// Loading is always posted to the activity's UI thread, whichever thread calls this.
		activity.runOnUiThread(this::loadAd);
	}
}
