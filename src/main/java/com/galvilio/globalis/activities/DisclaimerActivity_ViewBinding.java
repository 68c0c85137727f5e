/*
 * Binds DisclaimerActivity's required web view and progress bar after the base binding sets the
 * toolbar and title; the required lookups throw if the layout lacks either view.
 */
package com.galvilio.globalis.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

@SuppressLint("ResourceType")
public class DisclaimerActivity_ViewBinding extends BaseActivity_ViewBinding {
	public DisclaimerActivity target;

	public DisclaimerActivity_ViewBinding(DisclaimerActivity target, View source) {
		super(target, source);
		this.target = target;

		target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
		target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.webProgressBar, "field 'webProgressBar'", ProgressBar.class);
	}
}
