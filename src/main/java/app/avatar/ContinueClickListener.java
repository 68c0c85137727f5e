/*
 * Button handler that continues the held Dexter permission request, then dismisses the rationale
 * dialog it is attached to.
 */
package app.avatar;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class ContinueClickListener implements DialogInterface.OnClickListener {

	public final PermissionToken token;

	public ContinueClickListener(PermissionToken token) {
		this.token = token;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		token.continuePermissionRequest();
		dialog.dismiss();
	}
}
