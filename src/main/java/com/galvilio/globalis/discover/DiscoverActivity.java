package com.galvilio.globalis.discover;

import android.content.Intent;
import android.os.Bundle;

import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.globalis.services.ClearNotificationService;
import com.galvilio.strangerschat.R;

import app.chat.ChatManager;
import app.model.ChatSettings;
import app.model.FlagSet;
import app.model.ReservedStub;
import app.support.ActiveChatNotifier;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The random chat screen. Only the members that the event index names are here yet, and the
 * ongoing-chat notification: posted while a chat runs with the UI hidden, cleared when the UI
 * comes back, when the chat ends (BaseChatFragment) and, through ClearNotificationService, when
 * the screen or the process goes.
 */
public class DiscoverActivity extends BaseActivity {
	public ActiveChatNotifier notifier;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, ClearNotificationService.class));
	}

	@Override
	public void onDestroy() {
		stopService(new Intent(this, ClearNotificationService.class));
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverStop(ChatSettings event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAppFocusChangeEvent(FlagSet event) {
		if (!event.active && ChatManager.getInstance().isConnectingOrChatting()) {
			showNotification();
		} else {
			cancelNotification();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchStartChatEvent(ReservedStub event) {
	}

	/** Posts the ongoing-chat notification (id 1), built for the chat running now. */
	public void showNotification() {
		notifier = new ActiveChatNotifier(this);
		if (notifier.builder != null) {
			notifier.notificationManager.notify(1, notifier.builder.build());
		}
	}

	public void cancelNotification() {
		if (notifier != null && notifier.notificationManager != null) {
			notifier.notificationManager.cancel(1);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.discover_activity;
	}
}
