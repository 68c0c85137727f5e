package app.avatar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.strangerschat.R;

import androidx.appcompat.app.AlertDialog;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

/**
 * Opens the camera for a new avatar photo once the camera permission is granted.
 */
public class AvatarPermissionListener extends BasePermissionListener {

	@NonNull public final EditAvatarDialog dialog;

	public AvatarPermissionListener(@NonNull EditAvatarDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		// Only a permanent denial gets the hint toast, since the system prompt will no longer
		// appear.
		if (response.isPermanentlyDenied() && dialog.getContext() != null) {
			StyleableToast.makeText(dialog.getContext(), dialog.getString(R.string.permission_photo_text),
				Toast.LENGTH_LONG, R.style.Toast_Info).show();
		}
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		// Any earlier capture file is removed before a new one is created.
		dialog.deleteCameraPhoto();

		// Since the user has provided the required permissions, lets open the image capture
		// activity
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Check if there is a camera application available to handle the intent
		if (takePictureIntent.resolveActivity(Objects.requireNonNull(dialog.getContext()).getPackageManager()) == null) {
			// No camera app can handle the capture intent, so nothing is started.
			return;
		}

		// Create the File where the photo should go
		try {
			// The timestamp keeps names distinct; createTempFile adds its own random part, for
			// example avacam_20240101_120000 then digits then .jpg.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
			dialog.cameraPhotoFile = File.createTempFile("avacam_" + timeStamp, ".jpg",
				Objects.requireNonNull(dialog.getContext()).getCacheDir());
			// Make sure the file deletes upon closing the app
			//noinspection ResultOfMethodCallIgnored
			dialog.cameraPhotoFile.deleteOnExit();
		} catch (IOException ex) {
			Timber.e(ex);
			// The file is needed as the capture target, so failure ends the flow with an error.
			dialog.showError(false);
			return;
		}

		// Prevent the user from breaking the acceptance flow while the
		// activity's running
		dialog.uploadButton.setClickable(false);
		dialog.cameraButton.setClickable(false);

		// Continue only if the file was successfully created
		Context context = dialog.getContext();
		// The authority must match the FileProvider declared for the app, or the camera app cannot
		// write to the URI.
		Uri photoUri = FileProvider.getUriForFile(Objects.requireNonNull(context),
			"com.galvilio.strangerschat.fileprovider", dialog.cameraPhotoFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// RC_REQUEST_CAMERA identifies this capture result when the dialog receives it.
		dialog.startActivityForResult(takePictureIntent, EditAvatarDialog.RC_REQUEST_CAMERA);
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
		// With no context no rationale dialog can be built, so the request is cancelled and does
		// not stay pending.
		if (dialog.getContext() == null) {
			token.cancelPermissionRequest();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getContext());
		builder.setMessage(R.string.permission_photo_text);
		builder.setNegativeButton(R.string.cancel, new CancelClickListener(token));
		builder.setPositiveButton(R.string.acknowledge, new ContinueClickListener(token));
		builder.show();
	}
}
