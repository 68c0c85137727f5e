/*
 * Dialog button handler that cancels the pending Dexter permission request held in its token, then
 * closes the dialog.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class CancelRequestClickListener implements DialogInterface.OnClickListener {

    public final PermissionToken token;

    public CancelRequestClickListener(PermissionToken token) {
        super();
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        token.cancelPermissionRequest();
        dialog.dismiss();
    }
}
