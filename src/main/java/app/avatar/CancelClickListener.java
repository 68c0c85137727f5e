/*
 * Button handler that cancels the held Dexter permission request, then dismisses the rationale
 * dialog it is attached to.
 */
package app.avatar;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class CancelClickListener implements DialogInterface.OnClickListener {

	public final PermissionToken token;

	public CancelClickListener(PermissionToken token) {
		this.token = token;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		token.cancelPermissionRequest();
		dialog.dismiss();
	}
}
