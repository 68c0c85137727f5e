package com.galvilio.globalis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvilio.strangerschat.R;

import app.chat.UserSession;
import app.model.SyncState;
import app.socket.CloseReason;
import app.socket.ConnectionState;
import app.socket.SocketManager;
import app.util.TaskExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher. Shows progress while BaseActivity.onResume makes the first connection; once the
 * connection is up and the user known, opens HomeActivity for a complete profile with the
 * disclaimer agreed, else SetupActivity, and finishes. App starts it again with the extra
 * "reason" ("forbidden" or "error") when the connection is lost for good; that message, like a
 * lasting failure here, waits for the user's retry.
 */
public class LaunchActivity extends BaseActivity {
	@BindView(R.id.launchProgressBar)
	public ProgressBar progressBar;
	@BindView(R.id.launchMessageText)
	public TextView messageText;
	@BindView(R.id.launchRetryButton)
	public Button retryButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String reason = getIntent().getStringExtra("reason");
		// Started after a lost connection: no reconnect on resume, the retry button does it.
		pendingCheck = reason == null;
		super.onCreate(savedInstanceState);

		if (reason != null)
			showFailure("forbidden".equals(reason));
		else
			showProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opened again while the app is still connected: no new connection event will come.
		if (pendingCheck && SocketManager.getInstance().state == ConnectionState.CONNECTED)
			openNextScreen();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConnectionChangeEvent(SyncState event) {
		if (event.connected) {
			openNextScreen();
			return;
		}

		// SocketManager retries a temporary loss itself; a requested close is no failure.
		if (event.temporary || CloseReason.REQUESTED.equals(event.closeReason)) {
			return;
		}

		// A lasting loss. DENIED shows the ban text; any other reason, including none, shows the
		// error.
		showFailure(CloseReason.DENIED.equals(event.closeReason));
	}

	public void openNextScreen() {
		// Both onResume and connection events can call this; once finish() has run it returns, so
		// the next screen opens only once.
		if (isFinishing())
			return;

		// A complete profile includes the agreed disclaimer (disclaimerAgreed preference).
		boolean complete = UserSession.profile.isProfileComplete(getApplicationContext());
		startActivity(new Intent(this, complete ? HomeActivity.class : SetupActivity.class));
		finish();
	}

	@OnClick(R.id.launchRetryButton)
	public void retryButtonClick() {
		// Progress shows at once, before the connect attempt runs on the executor.
		showProgress();
		// connect runs off the main thread and only when disconnected, so repeated taps start no
		// second attempt; this screen learns the outcome only from onConnectionChangeEvent.
		TaskExecutor.getInstance().executor.execute(() -> {
			SocketManager socketManager = SocketManager.getInstance();
			if (socketManager.isDisconnected()) socketManager.connect();
		});
	}

	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		messageText.setText(R.string.launch_connecting);
		retryButton.setVisibility(View.GONE);
	}

	/**
	 * A ban when the server denied the connection, an error otherwise; both offer a retry.
	 */
	public void showFailure(boolean forbidden) {
		progressBar.setVisibility(View.GONE);
		messageText.setText(forbidden ? R.string.launch_forbidden : R.string.launch_error);
		retryButton.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.launch_activity;
	}
}
