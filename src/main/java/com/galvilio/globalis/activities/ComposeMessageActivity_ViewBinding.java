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

/**
 * Wires the send button: the activity returns RESULT_OK with "imageUri" only when an original URI
 * was passed in.
 */
@SuppressLint("ResourceType")
public class ComposeMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
	public ComposeMessageActivity target2;

	public View sendButtonView;

	public ComposeMessageActivity_ViewBinding(ComposeMessageActivity target2, View source) {
		super(target2, source);
		this.target2 = target2;

		target2.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
		target2.previewImageView = Utils.findRequiredViewAsType(source, com.galvilio.strangerschat.R.id.previewImageView, "field 'previewImageView'", ImageView.class);
		target2.progressBar = Utils.findRequiredViewAsType(source, com.galvilio.strangerschat.R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
		View view = Utils.findRequiredView(source, com.galvilio.strangerschat.R.id.sendButton, "method 'sendButtonClick'");
		sendButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				// With no original URI the screen still finishes, but as canceled after a toast.
				if (target2.imageUri == null) {
					Throwable e = new NullPointerException("No original image uri");
					Timber.w(e);
					String message = target2.getString(com.galvilio.strangerschat.R.string.error_unknown);
					StyleableToast.makeText(target2, message, Toast.LENGTH_LONG, com.galvilio.strangerschat.R.style.Toast_Error).show();
					target2.setResult(Activity.RESULT_CANCELED);
				} else {
					Intent intent = new Intent();
					intent.putExtra("imageUri", target2.imageUri);
					target2.setResult(Activity.RESULT_OK, intent);
				}
				target2.finish();
			}
		});
	}
}
