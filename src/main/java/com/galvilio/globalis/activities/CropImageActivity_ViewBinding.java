package com.galvilio.globalis.activities;

import android.annotation.SuppressLint;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvilio.strangerschat.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

@SuppressLint("ResourceType")
public class CropImageActivity_ViewBinding extends BaseActivity_ViewBinding {
	public CropImageActivity target3;

	public View cropButtonView;

	public CropImageActivity_ViewBinding(CropImageActivity target3, View source) {
		super(target3, source);
		this.target3 = target3;

		View view = Utils.findRequiredView(source, R.id.cropButton, "field 'cropButton' and method 'cropButtonClick'");
		target3.cropButton = Utils.castView(view, R.id.cropButton, "field 'cropButton'", FloatingActionButton.class);
		cropButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				// Disabled first so repeated taps cannot start a second crop while one is saving.
				target3.cropButton.setClickable(false);
				// With no fragment, the button stays disabled until the next onStart.
				if (target3.cropFragment != null) {
					target3.cropFragment.cropAndSaveImage();
				}
			}
		});
	}
}
