/*
 * Binds LaunchActivity's views to the launch layout. The constructor finds the progress bar,
 * message text and retry button in the source view, sets them on the activity, and routes retry
 * clicks to retryButtonClick. unbind detaches that click listener and drops the references before
 * the base binding's own unbind runs.
 */
package com.galvilio.globalis.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvilio.strangerschat.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

@SuppressLint("ResourceType")
public class LaunchActivity_ViewBinding extends BaseActivity_ViewBinding {
	public LaunchActivity target;

	public View retryButtonView;

	public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
		super(target, source);
		this.target = target;

		target.progressBar = Utils.findRequiredViewAsType(source, R.id.launchProgressBar, "field 'progressBar'", ProgressBar.class);
		target.messageText = Utils.findRequiredViewAsType(source, R.id.launchMessageText, "field 'messageText'", TextView.class);
		// One lookup serves as both the field and the click target, which is why the description
		// names both for the error raised when the view is missing.
		View view = Utils.findRequiredView(source, R.id.launchRetryButton, "field 'retryButton' and method 'retryButtonClick'");
		target.retryButton = Utils.castView(view, R.id.launchRetryButton, "field 'retryButton'", Button.class);
		retryButtonView = view;
		// The debouncing listener ignores a tap that follows another too closely, so a quick
		// double tap starts one reconnect.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.retryButtonClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Cleared first, so the view can no longer call into the activity once it is unbound.
		retryButtonView.setOnClickListener(null);
		retryButtonView = null;
		target = null;
		super.unbind();
	}
}
