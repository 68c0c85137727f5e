/*
 * Click listener that dismisses one stored AlertDialog; AlertHandler sets it on its neutral
 * button.
 */
package app.socket.handlers;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // It dismisses the stored dialog rather than the DialogInterface passed in; both are the
        // same dialog when set as in AlertHandler.
        this.dialog.dismiss();
    }

    public DismissClickListener(final androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }
}
