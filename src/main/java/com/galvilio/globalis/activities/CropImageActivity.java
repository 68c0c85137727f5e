/*
 * Crops an image with a uCrop fragment. The source and target URIs come from intent extras. The
 * result is square, at most 400 by 400 pixels, saved as JPEG at quality 90 to the target URI. The
 * crop button in the binding calls cropAndSaveImage, and onCropFinish returns the output URI under
 * "resultImageUri" with RESULT_OK, or the error under "error" with RESULT_CANCELED, then finishes.
 */
package com.galvilio.globalis.activities;

import timber.log.Timber;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvilio.strangerschat.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

public class CropImageActivity extends BaseActivity implements UCropFragmentCallback {
	public UCropFragment cropFragment;

	@BindView(R.id.cropButton)
	public FloatingActionButton cropButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.editimage_title_photo);
		}
		setTranslucentStatus(false);

		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		options.setCompressionQuality(90);
		options.setCircleDimmedLayer(true);
		options.setShowCropGrid(false);
		options.setHideBottomControls(true);
		options.setToolbarTitle(getString(R.string.editimage_title_photo));

		Intent intent = getIntent();
		Uri sourceImageUri = intent.getParcelableExtra("sourceImageUri");
		Uri targetImageUri = intent.getParcelableExtra("targetImageUri");

		// If either URI is missing the problem is only logged; no fragment is added, so
		// cropFragment stays null and the crop button does nothing.
		if (sourceImageUri != null && targetImageUri != null) {
			UCrop uCrop = UCrop
					.of(sourceImageUri, targetImageUri)
					.withAspectRatio(1f, 1f)
					.withMaxResultSize(400, 400)
					.withOptions(options);

			// The uCrop intent is built only to take its extras as the fragment's arguments.
			cropFragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.fragmentContainer, Objects.requireNonNull(cropFragment), "UCropFragment");
			transaction.commit();
		} else {
			Timber.e(new NullPointerException("URI(s) undefined"));
		}
	}

	/**
	 * No loader is shown; the callback is deliberately empty.
	 */
	@Override
	public void loadingProgress(boolean showLoader) {

	}

	@Override
	public void onCropFinish(UCropFragment.UCropResult result) {
		Intent intent = new Intent();
		// Any result code other than OK or ERROR sets no result, so finish returns the default
		// RESULT_CANCELED with no data.
		switch (result.mResultCode) {
			case RESULT_OK:
				intent.putExtra("resultImageUri", UCrop.getOutput(result.mResultData));
				setResult(RESULT_OK, intent);
				break;
			case UCrop.RESULT_ERROR:
				intent.putExtra("error", UCrop.getError(result.mResultData));
				setResult(RESULT_CANCELED, intent);
				break;
		}
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-enables the button on every start, because a click disables it.
		cropButton.setClickable(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.cropimage_activity;
	}
}
