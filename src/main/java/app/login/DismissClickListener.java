/*
 * Shared stateless click listener that closes its dialog whichever button was pressed; use the
 * DISMISS instance.
 */
package app.login;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	public static final DismissClickListener DISMISS = new DismissClickListener();
	
	private DismissClickListener() {}
	
	@Override public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
