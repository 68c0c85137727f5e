/*
 * Binds BaseActivity's two optional views from the source view: the title text through an optional
 * lookup and the toolbar through findViewById plus a cast, so either stays null when absent.
 * unbind only drops the target reference and leaves the activity's fields set.
 */
package com.galvilio.globalis.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.galvilio.strangerschat.R;

import butterknife.internal.Utils;

@SuppressLint("ResourceType")
public class BaseActivity_ViewBinding implements Unbinder {
	public BaseActivity target;

	public BaseActivity_ViewBinding(BaseActivity target, View source) {
		this.target = target;

		target.titleText = Utils.findOptionalViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
		target.customToolbar = Utils.castView(source.findViewById(R.id.toolbar), R.id.toolbar, "field 'customToolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		target = null;
	}
}
