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
	public LaunchActivity target3;

	public View retryButtonView;

	public LaunchActivity_ViewBinding(LaunchActivity target3, View source) {
		super(target3, source);
		this.target3 = target3;

		target3.progressBar = Utils.findRequiredViewAsType(source, R.id.launchProgressBar, "field 'progressBar'", ProgressBar.class);
		target3.messageText = Utils.findRequiredViewAsType(source, R.id.launchMessageText, "field 'messageText'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.launchRetryButton, "field 'retryButton' and method 'retryButtonClick'");
		target3.retryButton = Utils.castView(view, R.id.launchRetryButton, "field 'retryButton'", Button.class);
		retryButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target3.retryButtonClick();
			}
		});
	}

	@Override
	public void unbind() {
		retryButtonView.setOnClickListener(null);
		retryButtonView = null;
		target3 = null;
		super.unbind();
	}
}
