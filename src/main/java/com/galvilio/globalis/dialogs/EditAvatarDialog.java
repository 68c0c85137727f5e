/*
 * A dialog for changing or removing the user's avatar. The click handlers in the binding start the
 * flows. Upload opens an image picker, camera first checks the camera permission, and delete calls
 * uploadAvatar(null). Results come back through onActivityResult: a picked image or camera photo
 * goes to startCrop, which launches CropImageActivity, and the cropped image's uri goes to
 * uploadAvatar. uploadAvatar shows a progress dialog and runs prepareAvatarUpload on a background
 * executor. That method encodes the image as Base64 JPEG and sends a LocalEditProfileRequest whose
 * result AvatarUploadCallback handles. Temporary camera and crop files are tracked in fields and
 * deleted as each step consumes them.
 */
package com.galvilio.globalis.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.activities.CropImageActivity;
import com.galvilio.strangerschat.R;

import app.avatar.AvatarUploadCallback;
import app.avatar.ProfileDialogFragment;
import app.chat.UserSession;
import app.protocol.request.LocalEditProfileRequest;
import app.util.AppUtils;
import app.util.TaskExecutor;
import io.github.muddz.styleabletoast.StyleableToast;
import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class EditAvatarDialog extends ProfileDialogFragment {

  /**
   * Request codes; the upload click in the binding starts the picker with RC_BROWSER.
   */
  static final int RC_BROWSER = 13;
  /**
   * Private, because only startCrop launches the crop activity and only onActivityResult reads its
   * result.
   */
  private static final int RC_CROP_IMAGE = 69;
  public static final int RC_REQUEST_CAMERA = 14;

  // region: Views
  @BindView(R.id.toolbar) public Toolbar toolbar;
  @BindView(R.id.uploadButton) public Button uploadButton;
  @BindView(R.id.cameraButton) public Button cameraButton;
  @BindView(R.id.deleteButton) public Button deleteButton;
  @BindView(R.id.initialLayout) public LinearLayout initialLayout;
  // endregion

  public ProgressDialog progressDialog;
  /**
   * A temp file in the cache directory created by startCrop. It is removed by deleteCropFile
   * before a new crop starts and after a successful read in prepareAvatarUpload.
   */
  public File cropDestinationFile;
  /**
   * Must be set before the camera result arrives; the RC_REQUEST_CAMERA branch ignores the result
   * if it is null.
   */
  public File cameraPhotoFile;

  // Static entry points for callbacks outside this class.
  public static void showErrorFor(EditAvatarDialog dialog, boolean invalidInput) {
    dialog.showError(invalidInput);
  }

  public static void updateDeleteButtonVisibilityFor(EditAvatarDialog dialog) {
    dialog.updateDeleteButtonVisibility();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.local_edit_avatar_dialog, parent, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Perform upload
    if (requestCode == RC_CROP_IMAGE) {
      Timber.i("Request crop!");
      // The crop step has consumed the camera photo, so it is deleted whatever the crop result.
      deleteCameraPhoto();
      if (resultCode == Activity.RESULT_OK && data != null) {
        // The extra keys "resultImageUri" and "error" must match what CropImageActivity puts in
        // its result.
        final Uri resultUri = data.getParcelableExtra("resultImageUri");
        if (resultUri != null) {
          uploadAvatar(resultUri);
        }
      } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
        final Throwable error = (Throwable) data.getSerializableExtra("error");
        if (error != null) {
          Timber.w(error);
        }
        showError(false);
      }
    }

    else if (requestCode == RC_BROWSER) {
      // A cancelled picker returns silently; onStart re-enables the buttons that the upload click
      // disabled.
      if (resultCode != Activity.RESULT_OK) {
        return;
      }
      if (data == null || getContext() == null) {
        showError(false);
      } else {
        final Uri uri = data.getData();
        if (uri == null) {
          showError(false);
        } else {
          startCrop(uri);
        }
      }
    }

    else if (requestCode == RC_REQUEST_CAMERA) {
      if (resultCode != Activity.RESULT_OK) {
        return;
      }
      if (cameraPhotoFile != null) {
        startCrop(Uri.fromFile(cameraPhotoFile));
      }
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar.setNavigationOnClickListener(v -> dismiss());
    toolbar.setTitle(R.string.profile_avatar);

    // Do not show camera button if device has no camera
    if (!Objects.requireNonNull(getContext()).getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      cameraButton.setVisibility(View.GONE);
    }

    updateDeleteButtonVisibility();
  }

  @Override public void onStart() {
    super.onStart();

    // The upload click disables both buttons before opening the picker. They are re-enabled here
    // when the dialog returns to the foreground.
    uploadButton.setClickable(true);
    cameraButton.setClickable(true);
  }

  /**
   * Shows the progress dialog and uploads the avatar in the background; a null uri deletes it.
   */
  public final void uploadAvatar(Uri uri) {
    // Created once and reused for later uploads and deletions.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.newInstance(getString(R.string.profile_edit_avatar_in_process));
    }
    progressDialog.showSafely(getChildFragmentManager());
    // Decoding, compressing and sending run on the executor, not the main thread.
    TaskExecutor.getInstance().executor.execute(() -> prepareAvatarUpload(uri));
  }

  public final void showError(boolean invalidInput) {
    final Context context = Objects.requireNonNull(getContext());
    // invalidInput selects the input-error message; false selects the pick-error message.
    final String text = getString(invalidInput ? R.string.profile_edit_avatar_error_input : R.string.profile_edit_avatar_error_pick);
    StyleableToast.makeText(context, text, Toast.LENGTH_LONG, R.style.Toast_Error).show();
  }

  /**
   * Initiates the image cropping process.
   */
  public final void startCrop(Uri sourceUri) {
    // Any earlier crop file is removed first, so the field tracks only one file.
    deleteCropFile();

    try {
      final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
      final String destinationFileName = "avacrop_" + timeStamp;
      // createTempFile adds its own random part to the name, so two crops in the same second still
      // get distinct files.
      cropDestinationFile = File.createTempFile(destinationFileName, ".jpg", Objects.requireNonNull(getContext()).getCacheDir());
      cropDestinationFile.deleteOnExit();
    } catch (IOException ioe) {
      Timber.e(ioe);
      showError(false);
      return;
    }

    final Uri destinationUri = Uri.fromFile(cropDestinationFile);
    final Intent intent = new Intent(getActivity(), CropImageActivity.class);
    intent.putExtra("sourceImageUri", sourceUri);
    intent.putExtra("targetImageUri", destinationUri);
    // The cropped image comes back in onActivityResult under RC_CROP_IMAGE.
    startActivityForResult(intent, RC_CROP_IMAGE);
  }

  public final void deleteCameraPhoto() {
    if (cameraPhotoFile == null) {
      return;
    }
    try {
      if (cameraPhotoFile.delete()) {
        Timber.v("Camera photo file deleted");
      }
    } catch (Exception e) {
      Timber.w(e);
    }
    // The field is cleared even when the delete fails or throws, so a second call does nothing.
    cameraPhotoFile = null;
  }

  public final void deleteCropFile() {
    if (cropDestinationFile == null) {
      return;
    }
    try {
      if (cropDestinationFile.delete()) {
        Timber.v("Destination file deleted");
      }
    } catch (Exception e) {
      Timber.w(e);
    }
    cropDestinationFile = null;
  }

  public final void updateDeleteButtonVisibility() {
    // The delete button is shown only when the own avatar URL (profile.avatarUrl) is non-null.
    deleteButton.setVisibility(UserSession.profile.avatarUrl != null? View.VISIBLE : View.GONE);
  }

  public final String encodeBitmapToBase64(Bitmap image) {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps the output into
    // lines.
    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    final byte[] jpegBytes = baos.toByteArray();
    return Base64.encodeToString(jpegBytes, Base64.DEFAULT);
  }

  /**
   *
   * @param uri null, if avatar will be deleted
   */
  public void prepareAvatarUpload(@Nullable Uri uri) {
    String base64;
    try {
      // A null uri leaves base64 empty, and that empty value is sent as the avatar.
      base64 = "";
      if (uri != null) {
        try (InputStream imageStream = Objects.requireNonNull(getContext()).getContentResolver().openInputStream(uri)) {
          // decodeStream returns null for data it cannot decode. compress then throws on the null
          // bitmap, and the catch below reports the error.
          final Bitmap image = BitmapFactory.decodeStream(imageStream);
          base64 = encodeBitmapToBase64(image);
        }
      }
    } catch (Exception e) {
      // Posted to the main thread because it touches views. It returns early when the fragment has
      // been detached in the meantime.
      AppUtils.runOnMainThread(() -> {
        if (getContext() == null) return;
        showError(false);
        progressDialog.dismiss();
        updateDeleteButtonVisibility();
      });
      return;
    }
    // The crop file is deleted only after a successful read. On failure it stays until the next
    // startCrop.
    deleteCropFile();

    final LocalEditProfileRequest message = new LocalEditProfileRequest();
    message.avatar = base64;
    message.listener = new AvatarUploadCallback(this, uri);
    message.send();
  }
}
