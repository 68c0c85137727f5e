package com.galvilio.globalis.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.galvilio.globalis.fragments.DisclaimerFragment;
import com.galvilio.globalis.fragments.IntroductionFragment;
import com.galvilio.globalis.fragments.ProfileFragment;
import com.galvilio.strangerschat.R;

/**
 * First-run setup that LaunchActivity opens while the profile is incomplete or the disclaimer not
 * agreed: the introduction, then the disclaimer, then the profile; back returns to the previous
 * step. A completed profile opens HomeActivity.
 */
public class SetupActivity extends BaseActivity implements IntroductionFragment.ContinueListener,
		DisclaimerFragment.AgreementListener, ProfileFragment.Callback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The toolbar shows the step's title in titleText, not as the action bar's own title.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayShowTitleEnabled(false);

		// A recreated activity gets its steps back from the fragment manager.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new IntroductionFragment())
					.commit();
	}

	@Override
	public void onContinue(Fragment fragment) {
		showStep(new DisclaimerFragment());
	}

	@Override
	public void onAgreed(Fragment fragment) {
		showStep(new ProfileFragment());
	}

	/**
	 * May come from a request's thread, and twice (the saved profile and a login that completes
	 * it); home is opened once.
	 */
	@Override
	public void onProfileDone(Fragment fragment) {
		runOnUiThread(() -> {
			// A second onProfileDone, queued after the first has called finish(), stops here, so
			// HomeActivity is started only once.
			if (isFinishing())
				return;
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		});
	}

	/**
	 * The next step replaces the current one, which back brings again.
	 */
	public void showStep(Fragment step) {
		// Each step goes on the back stack, so back pops to the previous step. The introduction is
		// added without a back stack entry, so back from it leaves the activity.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmentContainer, step)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Each step sets its title when it resumes; the introduction shows none in the toolbar.
	 */
	public void setToolbarTitle(@StringRes int title, boolean showsTitleTextView) {
		// Sets the activity's own title to match the step, even though the action bar hides it.
		setTitle(title);
		if (titleText != null)
			titleText.setText(title);
		// The introduction passes false, so the toolbar shows no title text for it.
		setTitleVisible(showsTitleTextView);
		applyToolbarStyle(showsTitleTextView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.setup_activity;
	}
}
