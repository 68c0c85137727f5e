/*
 * Binds CropImageActivity's required crop button both as a field and as the view that triggers
 * cropping.
 */
package com.galvilio.globalis.activities;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvilio.strangerschat.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

@SuppressLint("ResourceType")
public class CropImageActivity_ViewBinding extends BaseActivity_ViewBinding {
	public CropImageActivity target;

	public View cropButtonView;

	public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
		super(target, source);
		this.target = target;

		View view = Utils.findRequiredView(source, R.id.cropButton, "field 'cropButton' and method 'cropButtonClick'");
		target.cropButton = Utils.castView(view, R.id.cropButton, "field 'cropButton'", FloatingActionButton.class);
		cropButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				// Disabled before cropping so repeated taps cannot start a second crop; onStart
				// re-enables it.
				target.cropButton.setClickable(false);
				// The fragment is null when the activity lacked its source or target URI, so the
				// click then does nothing.
				if (target.cropFragment != null) {
					target.cropFragment.cropAndSaveImage();
				}
			}
		});
	}
}
