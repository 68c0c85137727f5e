package com.galvilio.globalis.activities;

import com.galvilio.strangerschat.R;

/**
 * First-run setup that LaunchActivity opens while the profile is incomplete or the disclaimer not
 * agreed. Only what the launcher reaches is here yet.
 */
public class SetupActivity extends BaseActivity {
	@Override
	public int getLayoutId() {
		return R.layout.setup_activity;
	}
}
