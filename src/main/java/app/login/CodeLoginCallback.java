/*
 * Handles the server's answer to a code login through the shared LoginFlow. Both outcomes switch
 * to the activity's UI thread, dismiss the flow's progress dialog and clear its reference, and a
 * failure then reopens the flow's code dialog with the error attached.
 */
package app.login;

import app.protocol.request.ServerRequest;

import com.galvilio.globalis.misc.login.dialogs.CodeLoginDialog;

import java.util.Objects;

public class CodeLoginCallback extends ServerRequest.Listener {

    public final LoginFlow flow;


    public CodeLoginCallback(final LoginFlow flow) {
        super();
        this.flow = flow;
    }


    @Override
    public void onFailure(final Exception e) {
        // requireNonNull throws if the fragment has no activity.
        Objects.requireNonNull(flow.fragment.getActivity()).runOnUiThread(() -> showError(e));
    }

    @Override
    public void onSuccess() {
        Objects.requireNonNull(flow.fragment.getActivity()).runOnUiThread(() -> {
            // Hide progress dialog
            flow.progressDialog.dismiss();
            flow.progressDialog = null;
        });
    }

    public void showError(final Exception e) {
        // Hide progress dialog
        flow.progressDialog.dismiss();
        flow.progressDialog = null;
        // Show code dialog with error message
        CodeLoginDialog codeDialog = flow.codeDialog;
        codeDialog.error = e;
        codeDialog.code = null;
        codeDialog.showSafely(flow.fragment.getChildFragmentManager());
    }

}
