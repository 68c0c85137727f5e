package com.galvilio.globalis.discover;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.globalis.discover.dialogs.DiscoverBlockedDialog;
import com.galvilio.globalis.services.ClearNotificationService;
import com.galvilio.strangerschat.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.chat.ChatManager;
import app.chat.ChatQueueCallback;
import app.chat.UserSession;
import app.core.ui.ErrorDetails;
import app.model.ChatSettings;
import app.model.FlagSet;
import app.model.ReservedStub;
import app.permission.PermissionCancelClickListener;
import app.permission.PermissionContinueClickListener;
import app.protocol.request.DiscoverSearchRequest;
import app.support.ActiveChatNotifier;
import app.support.SessionHolder;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The random chat screen, opened from HomeActivity.startChat with the chat type (extra "video"):
 * SearchFragment while searching, the chat fragment once a partner is found, a new search when
 * a chat ends with a search allowed, the ban dialog when the server refuses the search. The
 * ongoing-chat notification is posted while a chat runs with the UI hidden, cleared when the UI
 * comes back, when the chat ends (BaseChatFragment) and, through ClearNotificationService, when
 * the screen or the process goes.
 */
public class DiscoverActivity extends BaseActivity {
	public static final String EXTRA_VIDEO = "video";

	public ActiveChatNotifier notifier;
	public int insetOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs for this screen's lifetime and is stopped in onDestroy.
		startService(new Intent(this, ClearNotificationService.class));
		setTitle(getIntent().getBooleanExtra(EXTRA_VIDEO, false) ? R.string.discover_title_video : R.string.discover_title_text);
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Stays 0 until the first insets are dispatched to the container.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.discoverContainer), (view, insets) -> {
			insetOffset = insets.getSystemWindowInsetBottom();
			return insets;
		});
		// After recreation the fragment manager restores the current page, and no new search is
		// queued.
		if (savedInstanceState == null) startSearch();
	}

	@Override
	public void onDestroy() {
		stopService(new Intent(this, ClearNotificationService.class));
		super.onDestroy();
	}

	/**
	 * Shows the search page and queues for a partner with the saved filters; a video chat asks
	 * for its permissions first.
	 */
	public void startSearch() {
		showFragment(new SearchFragment());
		final ChatManager chatManager = ChatManager.getInstance();
		// Only an idle or stopped manager queues a search. Otherwise a search or chat is already
		// running, and only the page is shown.
		if (chatManager.state != ChatManager.ChatState.IDLE && chatManager.state != ChatManager.ChatState.STOP) return;
		if (!getIntent().getBooleanExtra(EXTRA_VIDEO, false)) {
			search(chatManager);
			return;
		}
		// A video chat needs the camera and the microphone (without it the audio module fails and
		// the chat ends): refused, the screen closes with a hint.
		Dexter.withActivity(this).withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						if (report.areAllPermissionsGranted()) {
							search(chatManager);
							return;
						}
						StyleableToast.makeText(DiscoverActivity.this, getString(R.string.permission_video_text), Toast.LENGTH_LONG, R.style.Toast_Info).show();
						finish();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
						AlertDialog.Builder builder = new AlertDialog.Builder(DiscoverActivity.this);
						builder.setMessage(R.string.permission_video_text);
						builder.setCancelable(false);
						// The dialog is not cancelable, so the user must answer through one of the
						// two buttons.
						builder.setNegativeButton(R.string.cancel, new PermissionCancelClickListener(token));
						builder.setPositiveButton(R.string.acknowledge, new PermissionContinueClickListener(token));
						builder.show();
					}
				}).onSameThread().check();
	}

	public void search(ChatManager chatManager) {
		// The state is set before sending, so a repeated startSearch returns early at the state
		// check.
		chatManager.setState(ChatManager.ChatState.SEARCH);
		final DiscoverSearchRequest request = new DiscoverSearchRequest();
		request.listener = new ChatQueueCallback(chatManager);
		request.send();
	}

	public void showFragment(Fragment fragment) {
		// Called from bus events and permission callbacks that can come after the state is saved.
		// A plain commit would throw there.
		getSupportFragmentManager().beginTransaction().replace(R.id.discoverContainer, fragment).commitAllowingStateLoss();
	}

	/**
	 * Bottom inset of the system bars, kept free below the chat controls.
	 */
	public int getInsetOffset() {
		return insetOffset;
	}

	@Override
	public void onBackPressed() {
		ChatManager.getInstance().stopChat(false, true, null);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The search or chat has ended: a ban shows its dialog, a stop that allows a search searches
	 * again, any other stop leaves the screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverStop(ChatSettings event) {
		final SessionHolder state = event.state;
		// A refused search that carries block details shows the ban dialog. Closing the dialog
		// closes the screen.
		if (state != null && state.status == 102 && state.blockInfo != null) {
			final DiscoverBlockedDialog dialog = new DiscoverBlockedDialog();
			dialog.expiration = state.blockInfo.expiration;
			dialog.identifier = state.blockInfo.identifier;
			dialog.userName = UserSession.profile.name;
			dialog.dismissListener = fragment -> finish();
			dialog.showSafely(getSupportFragmentManager());
		} else if (event.startNewChat) {
			startSearch();
		} else if (!isFinishing()) {
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAppFocusChangeEvent(FlagSet event) {
		// The notification is posted only while the app is inactive and a chat is connecting or
		// running. Every other change cancels it.
		if (!event.active && ChatManager.getInstance().isConnectingOrChatting()) {
			showNotification();
		} else {
			cancelNotification();
		}
	}

	/**
	 * The partner is connected: the chat fragment for the chat's type replaces the search page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchStartChatEvent(ReservedStub event) {
		final ErrorDetails matchInfo = ChatManager.getInstance().matchInfo;
		if (matchInfo == null) return;
		// chatType 1 gets the video fragment; any other value gets the text chat fragment.
		showFragment(matchInfo.chatType == 1 ? new VideoChatFragment() : new BaseChatFragment());
	}

	/** Posts the ongoing-chat notification (id 1), built for the chat running now. */
	public void showNotification() {
		// A new notifier is built for each post, and cancelNotification uses the latest one. With
		// no builder, nothing is posted.
		notifier = new ActiveChatNotifier(this);
		if (notifier.builder != null) {
			notifier.notificationManager.notify(1, notifier.builder.build());
		}
	}

	public void cancelNotification() {
		// Before the first post, notifier is null and there is nothing to cancel. The id must stay
		// the same as in showNotification.
		if (notifier != null && notifier.notificationManager != null) {
			notifier.notificationManager.cancel(1);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.discover_activity;
	}
}
