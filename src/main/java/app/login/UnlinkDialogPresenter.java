/*
 * Asks the user to confirm unlinking the account and, once confirmed, sends a logout
 * LocalAuthenticationRequest whose answer UnlinkRequestCallback handles. The constructor builds
 * and shows the alert dialog immediately. The positive button calls onUnlinkConfirmed, which shows
 * the progress dialog that the callback later dismisses through getProgressDialog or the public
 * field.
 */
package app.login;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.chat.UserSession;
import app.protocol.request.LocalAuthenticationRequest;

import com.galvilio.globalis.dialogs.ProgressDialog;
import com.galvilio.strangerschat.R;

import androidx.appcompat.app.AlertDialog;

import timber.log.Timber;

public class UnlinkDialogPresenter {

    public Fragment fragment;
    public ProgressDialog progressDialog;


    public UnlinkDialogPresenter(
            final Fragment fragment) {
        this.fragment = fragment;
        // Without a context no dialog can be built, so construction ends after logging a warning
        // and nothing is shown.
        if (fragment.getContext() == null) {
            Exception e = new Exception("Empty context");
            Timber.w(e);
            return;
        }
        // An unauthenticated session gets no dialog, and the same flag is read again on
        // confirmation before any request goes out.
        if (!UserSession.authenticated) {
            Exception e = new Exception("Missing authentication in unlink");
            Timber.e(e);
            return;
        }
        // Construct alert dialog
        AlertDialog dialog = new AlertDialog.Builder(fragment.getContext()).create();
        dialog.setTitle(R.string.profile_unlink_dialog_title);
        dialog.setMessage(fragment.getString(R.string.profile_unlink_dialog_text));
        // The lambda passes the constructor's fragment, which is also the one stored in
        // this.fragment.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(R.string.unlink), (clickedDialog, button) -> onUnlinkConfirmed(fragment, clickedDialog, button));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, fragment.getString(R.string.cancel), DismissClickListener.DISMISS);
        dialog.show();
    }


    // MARK: Properties

    public static ProgressDialog getProgressDialog(final UnlinkDialogPresenter dialogPresenter) {
        return dialogPresenter.progressDialog;
    }


    // MARK: Button listeners

    public void onUnlinkConfirmed(Fragment fragment, DialogInterface dialog, int button) {
        // Dismiss dialog
        dialog.dismiss();
        // Only show progress dialog if call has not been made unauthenticated
        if (!UserSession.authenticated) {
            return;
        }
        // Show progress dialog until un-linking is complete
        if (progressDialog == null) {
            // An existing progress dialog is reused instead of being created anew.
            progressDialog = ProgressDialog.newInstance(this.fragment.getString(R.string.pleasewait));
        }
        progressDialog.showSafely(this.fragment.getChildFragmentManager());
        // Un-link account
        LocalAuthenticationRequest request = new LocalAuthenticationRequest();
        // Set request properties
        request.logOut = true;
        // Send authentication request to server
        request.listener = new UnlinkRequestCallback(this, fragment);
        request.send();

    }

}
