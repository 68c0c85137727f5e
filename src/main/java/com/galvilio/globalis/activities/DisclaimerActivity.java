package com.galvilio.globalis.activities;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galvilio.strangerschat.R;

/**
 * The community guidelines that BaseActivity.openDisclaimer opens. Only the members that
 * BaseActivity and the binding reach are here yet.
 */
public class DisclaimerActivity extends BaseActivity {
	public WebView webView;
	public ProgressBar webProgressBar;

	@Override
	public int getLayoutId() {
		return R.layout.disclaimer_activity;
	}
}
