package com.galvilio.globalis.activities;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.DisclaimerFragment;
import com.galvilio.strangerschat.R;

/**
 * The disclaimer (community guidelines) on its own, opened by BaseActivity.openDisclaimer, the
 * ban dialog and server alerts. Its layout holds the DisclaimerFragment, whose web view and
 * progress bar the binding finds; continuing closes it.
 */
public class DisclaimerActivity extends BaseActivity implements DisclaimerFragment.AgreementListener {
	public WebView webView;
	public ProgressBar webProgressBar;

	@Override
	public void onAgreed(Fragment fragment) {
		// Agreeing only closes this screen, so the screen that opened it shows again; nothing is
		// recorded here.
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.disclaimer_activity;
	}
}
