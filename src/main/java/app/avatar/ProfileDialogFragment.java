/*
 * Base dialog fragment that builds a title-less, cancelable dialog and closes itself when the home
 * menu item is chosen. After every dismissal it notifies an optional listener. showSafely refuses
 * to show an instance that is already added, and tags the transaction with the runtime class's
 * simple name.
 */
package app.avatar;

import timber.log.Timber;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ProfileDialogFragment extends DialogFragment {

	public interface DismissListener {
		void onDialogDismissed(@NonNull ProfileDialogFragment fragment);
	}

	public DismissListener dismissListener;

	public ProfileDialogFragment() {
		// Make the dialog cancelable
		setCancelable(true);
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setCancelable(true);
		}
	}

	@NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(requireContext(), getTheme());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@CallSuper @Override public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);

		// The field is read once into a local so the null check and the call use the same
		// listener.
		DismissListener dismissListener = this.dismissListener;
		if (dismissListener != null) {
			dismissListener.onDialogDismissed(this);
		}
	}

	@CallSuper @Override public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Close the dialog
			dismiss();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showSafely(FragmentManager fragmentManager) {
		// An already added fragment is not shown again. A new Exception is logged only to record
		// the caller's stack trace.
		if (isAdded()) {
			Exception ex = new Exception("Fragment is already added");
			Timber.w(ex);
			return;
		}
		show(fragmentManager, getClass().getSimpleName());
	}
}
