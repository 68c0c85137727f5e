/*
 * Continues the pending Dexter permission request through its token when the dialog button is
 * clicked, then dismisses the dialog that was clicked.
 */
package app.permission;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionContinueDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.token.continuePermissionRequest();
		dialog.dismiss();
	}

	public final PermissionToken token;

	public PermissionContinueDialogListener(PermissionToken token) {
		this.token = token;
	}
}
