package com.galvilio.globalis.activities;

import com.galvilio.strangerschat.R;

import app.model.TimedFlag;
import app.model.UserProfile;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A match's conversation. Only the members that the event index names are here yet.
 */
public class MatchActivity extends BaseActivity {
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMatchUpdateEvent(TimedFlag event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChatTypingStateEvent(UserProfile event) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.match_activity;
	}
}
