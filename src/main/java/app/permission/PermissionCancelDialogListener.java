/*
 * Cancels the pending Dexter permission request through the stored token when its dialog button is
 * pressed, then closes that dialog.
 */
package app.permission;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionCancelDialogListener implements DialogInterface.OnClickListener {
	@Override
	 public final void onClick(DialogInterface dialog, int which) {
		this.token.cancelPermissionRequest();
		dialog.dismiss();
	}

	public final PermissionToken token;
	public PermissionCancelDialogListener(PermissionToken token) {
		this.token = token;
	}
}
