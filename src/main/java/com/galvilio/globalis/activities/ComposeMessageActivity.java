/*
 * Previews an image before it is sent. The optional low-resolution preview and the original image
 * come from intent extras and are loaded with Glide into two separate ImageViews. The progress bar
 * shows from the start until the original is ready, and at that point the preview is hidden. The
 * original's URI is kept in imageUri for the send click handled in the view binding.
 */
package com.galvilio.globalis.activities;

import timber.log.Timber;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.bumptech.glide.load.engine.GlideException;
import com.galvilio.strangerschat.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;

public class ComposeMessageActivity extends BaseActivity {
	@BindView(R.id.imageView)
	public ImageView imageView;
	@BindView(R.id.previewImageView)
	public ImageView previewImageView;
	@BindView(R.id.progressBar)
	public ContentLoadingProgressBar progressBar;

	public Uri imageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The bar is hidden only by the original image's ready callback.
		progressBar.show();

		RequestManager requestManager = Glide.with(this);
		Uri previewImageUri = intent.getParcelableExtra("previewImageUri");
		if (previewImageUri != null) {
			Timber.d("Loading preview image");
			RequestBuilder<Drawable> previewRequest = requestManager.load(previewImageUri);
			// Returning true from onLoadFailed tells Glide the failure is handled, so the target's
			// own failure handling is skipped after the error toast.
			RequestListener previewListener = new RequestListener() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
					Timber.w(e);
					String message = getString(R.string.error_unknown);
					StyleableToast.makeText(ComposeMessageActivity.this, message, Toast.LENGTH_LONG, R.style.Toast_Error).show();
					return true;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					// The preview becomes visible only while the original is still invisible, so a
					// preview that arrives after the original stays hidden; returning false lets
					// Glide set the drawable.
					if (imageView.getVisibility() == View.INVISIBLE) {
						Timber.d("Showing preview image");
						previewImageView.setVisibility(View.VISIBLE);
					}
					return false;
				}
			};
			// Replace any earlier listeners with this one
			previewRequest.listener(previewListener);
			previewRequest.into(previewImageView);
		}

		// Stored in a field because the send button's handler reads it when the user confirms.
		imageUri = intent.getParcelableExtra("imageUri");
		if (imageUri != null) {
			Timber.d("Loading original image");
			RequestBuilder<Drawable> imageRequest = requestManager.load(imageUri);
			RequestListener imageListener = new RequestListener() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
					Timber.w(e);
					String message = getString(R.string.error_unknown);
					StyleableToast.makeText(ComposeMessageActivity.this, message, Toast.LENGTH_LONG, R.style.Toast_Error).show();
					return true;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					Timber.d("Showing original image");
					// The original replaces the preview; returning false lets Glide put the
					// drawable into imageView.
					previewImageView.setVisibility(View.INVISIBLE);
					imageView.setVisibility(View.VISIBLE);
					progressBar.hide();
					return false;
				}
			};
			// Replace any earlier listeners with this one
			imageRequest.listener(imageListener);
			imageRequest.into(imageView);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's up arrow behaves like the back button.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public int getLayoutId() {
		return R.layout.compose_message_activity;
	}
}
