/*
 * Dialog button handler that lets the pending Dexter permission request in its token go on to the
 * system prompt, then closes the dialog.
 */
package app.permission.dialog;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;

public final class ContinueRequestClickListener implements DialogInterface.OnClickListener {

    public final PermissionToken token;

    public ContinueRequestClickListener(PermissionToken token) {
        super();
        this.token = token;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        token.continuePermissionRequest();
        dialog.dismiss();
    }
}
