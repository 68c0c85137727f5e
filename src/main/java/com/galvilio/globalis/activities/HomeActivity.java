package com.galvilio.globalis.activities;

import com.galvilio.strangerschat.R;

import app.model.AdRequestHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen that LaunchActivity opens for a user with a complete profile. Only the members
 * that the event index and the launcher reach are here yet.
 */
public class HomeActivity extends BaseActivity {
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReloadAdRequestEvent(AdRequestHolder event) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_activity;
	}
}
