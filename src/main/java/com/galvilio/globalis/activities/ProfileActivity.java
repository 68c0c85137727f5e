package com.galvilio.globalis.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.ProfileFragment;
import com.galvilio.strangerschat.R;

/**
 * The profile screen: the profile form with avatar, location and login. A confirmed save closes it.
 */
public class ProfileActivity extends BaseActivity implements ProfileFragment.Callback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			// The action bar is null when the theme has none.
			getSupportActionBar().setTitle(R.string.profile_title);
		}
		// A recreated activity gets its ProfileFragment back from the fragment manager. Adding
		// another here would stack a second form in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new ProfileFragment(), "ProfileFragment")
					.commit();
		}
	}

	@Override
	public void onProfileDone(Fragment fragment) {
		// The save's answer may arrive off the main thread
		runOnUiThread(this::finish);
	}

	@Override
	public int getLayoutId() {
		return R.layout.profile_activity;
	}
}
