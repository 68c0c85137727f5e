/*
 * Listener for the server login LoginFlow sends after Firebase sign-in, which moves results onto
 * the UI thread. Success dismisses the progress dialog. Failure also reopens the code dialog with
 * the error and a cleared code.
 */
package app.login;

import app.protocol.request.ServerRequest;

import java.util.Objects;

public class CodeSendCallback extends ServerRequest.Listener {
	public final LoginFlow flow;
	
	public CodeSendCallback(LoginFlow flow) {
		this.flow = flow;
	}
	
	@Override
	public void onSuccess() {
		// requireNonNull throws if the fragment is no longer attached to an activity.
		Objects.requireNonNull(flow.fragment.getActivity()).runOnUiThread(() -> {
			if(flow.progressDialog != null) {
				flow.progressDialog.dismiss();
				flow.progressDialog = null;
			}
		});
	}
	
	@Override
	public void onFailure(Exception error) {
		Objects.requireNonNull(flow.fragment.getActivity()).runOnUiThread(() -> showError(error));
	}
	
	public void showError(Exception error) {
		if(flow.progressDialog != null) {
			flow.progressDialog.dismiss();
			flow.progressDialog = null;
		}
		if(flow.codeDialog != null) {
			flow.codeDialog.error = error;
			flow.codeDialog.code = null;
			flow.codeDialog.showSafely(flow.fragment.getChildFragmentManager());
		}
	}
}
