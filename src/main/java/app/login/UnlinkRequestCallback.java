/*
 * Receives the server's answer to the unlink (logout) request and updates the UI of the
 * UnlinkDialogPresenter that sent it. Both outcomes dismiss the presenter's progress dialog if one
 * exists, and a failure also shows an error toast.
 */
package app.login;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.protocol.request.ServerRequest;
import app.util.AppUtils;

import com.galvilio.strangerschat.R;

import io.github.muddz.styleabletoast.StyleableToast;

public class UnlinkRequestCallback extends ServerRequest.Listener {

    public final UnlinkDialogPresenter presenter;
    public final Fragment fragment;

    public UnlinkRequestCallback(
            final UnlinkDialogPresenter presenter,
            final Fragment fragment) {
        super();
        this.presenter = presenter;
        this.fragment = fragment;
    }


    @Override
    public void onFailure(final Exception e) {
        Activity activity = fragment.getActivity();
        // If the fragment is no longer attached to an activity, the failure is dropped silently
        // and the progress dialog is left as it is.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Hide progress dialog
            if (UnlinkDialogPresenter.getProgressDialog(presenter) != null) {
                UnlinkDialogPresenter.getProgressDialog(presenter).dismiss();
            }
            // Show error toast
            String errorMessage = activity.getString(R.string.error_unknown);
            StyleableToast.makeText(activity, errorMessage, Toast.LENGTH_LONG, R.style.Toast_Error).show();
        });
    }


    @Override
    public void onSuccess() {
        // Unlike onFailure, success does not need the fragment's activity to reach the main
        // thread.
        AppUtils.runOnMainThread(() -> {
            // Hide progress dialog
            if (presenter.progressDialog != null) {
                presenter.progressDialog.dismiss();
            }
        });
    }

}
