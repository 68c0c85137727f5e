package com.galvilio.globalis.discover;

import com.galvilio.globalis.activities.BaseActivity;
import com.galvilio.strangerschat.R;

import app.model.ChatSettings;
import app.model.FlagSet;
import app.model.ReservedStub;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The random chat screen. Only the members that the event index names are here yet.
 */
public class DiscoverActivity extends BaseActivity {
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverStop(ChatSettings event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAppFocusChangeEvent(FlagSet event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchStartChatEvent(ReservedStub event) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.discover_activity;
	}
}
