/*
 * Dialog button listener that, on click, cancels the Dexter permission request held in its token,
 * then dismisses the dialog it belongs to.
 */
package app.permission;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class PermissionCancelClickListener implements DialogInterface.OnClickListener {
	@Override
	 public final void onClick(DialogInterface dialog, int which) {
		this.token.cancelPermissionRequest();
		dialog.dismiss();
	}

	public final PermissionToken token;
	public PermissionCancelClickListener(PermissionToken token) {
		this.token = token;
	}
}
