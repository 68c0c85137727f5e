/*
 * On a dialog button press, tells Dexter to go ahead with the pending permission request through
 * the stored token, then dismisses the dialog.
 */
package app.permission;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionContinueClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.token.continuePermissionRequest();
		dialog.dismiss();
	}

	public final PermissionToken token;

	public PermissionContinueClickListener(PermissionToken token) {
		this.token = token;
	}
}
