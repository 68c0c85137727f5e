/*
 * Binds ComposeMessageActivity's required views and wires the send button, which returns a result
 * to the caller and always finishes the activity. With no imageUri it logs a NullPointerException,
 * shows an error toast and sets RESULT_CANCELED. Otherwise it sets RESULT_OK with an intent
 * carrying the URI under "imageUri".
 */
package com.galvilio.globalis.activities;

import timber.log.Timber;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.galvilio.strangerschat.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.github.muddz.styleabletoast.StyleableToast;

@SuppressLint("ResourceType")
public class ComposeMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
	public ComposeMessageActivity target;

	public View sendButtonView;

	public ComposeMessageActivity_ViewBinding(ComposeMessageActivity target, View source) {
		super(target, source);
		this.target = target;

		target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
		target.previewImageView = Utils.findRequiredViewAsType(source, R.id.previewImageView, "field 'previewImageView'", ImageView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
		// A required lookup throws if the layout lacks the send button; the debouncing listener
		// suppresses rapid repeated taps.
		View view = Utils.findRequiredView(source, R.id.sendButton, "method 'sendButtonClick'");
		sendButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				if (target.imageUri == null) {
					Throwable e = new NullPointerException("No original image uri");
					Timber.w(e);
					String message = target.getString(R.string.error_unknown);
					StyleableToast.makeText(target, message, Toast.LENGTH_LONG, R.style.Toast_Error).show();
					target.setResult(Activity.RESULT_CANCELED);
				} else {
					Intent intent = new Intent();
					intent.putExtra("imageUri", target.imageUri);
					// The caller reads the chosen image back from the "imageUri" extra.
					target.setResult(Activity.RESULT_OK, intent);
				}
				target.finish();
			}
		});
	}
}
