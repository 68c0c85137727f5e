/*
 * Reports the result of an avatar upload or delete request back to the edit-avatar dialog. Both
 * callbacks run on the main thread. Each returns early once the dialog has no context, and
 * otherwise dismisses the progress dialog. Failure shows an error and refreshes the delete button,
 * while success shows a toast and closes the dialog.
 */
package app.avatar;

import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.globalis.misc.exceptions.InvalidInputException;
import com.galvilio.strangerschat.R;

import app.protocol.request.ServerRequest;
import app.util.AppUtils;
import io.github.muddz.styleabletoast.StyleableToast;

import timber.log.Timber;

public class AvatarUploadCallback extends ServerRequest.Listener {

	public final EditAvatarDialog dialog;
	/**
	 * A null uri marks a deletion, which selects the deleted text instead of the processed text in
	 * onSuccess.
	 */
	public final Uri avatarUri;

	public AvatarUploadCallback(EditAvatarDialog dialog, @Nullable Uri avatarUri) {
		this.dialog = dialog;
		this.avatarUri = avatarUri;
	}

	@Override public void onFailure(Exception e) {
		AppUtils.runOnMainThread(() -> {
			if (dialog.getContext() == null) {
				return;
			}

			// Only non-validation exceptions are logged, and the same flag picks which error the
			// dialog shows.
			boolean isValidationError = e instanceof InvalidInputException;
			if (!isValidationError) {
				Timber.w(e);
			}
			EditAvatarDialog.showErrorFor(dialog, isValidationError);
			dialog.progressDialog.dismiss();
			EditAvatarDialog.updateDeleteButtonVisibilityFor(dialog);
		});
	}

	@Override public void onSuccess() {
		AppUtils.runOnMainThread(() -> {
			if (dialog.getContext() == null) {
				return;
			}

			StyleableToast.makeText(dialog.getContext(),
				dialog.getString((avatarUri != null)
					? R.string.profile_edit_avatar_processed
					: R.string.profile_edit_avatar_deleted)
				, Toast.LENGTH_LONG, R.style.Toast_Success).show();
			dialog.progressDialog.dismiss();
			dialog.dismiss();
		});
	}
}
