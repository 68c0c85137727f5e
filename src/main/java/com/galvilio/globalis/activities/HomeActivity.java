package com.galvilio.globalis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.fragments.MatchesFragment;
import com.galvilio.strangerschat.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.country.DiscoverPagerAdapter;
import app.model.AdRequestHolder;
import app.support.AdReviewManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen that LaunchActivity opens for a user with a complete profile: the discover and
 * matches tabs under the toolbar. Starting a chat opens DiscoverActivity.
 */
public class HomeActivity extends BaseActivity {
	public DiscoverPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	public TabLayout tabLayout;
	/**
	 * This screen's ad: an interstitial, loaded at once.
	 */
	public AdReviewManager adReviewManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Two pages. The fragments are assigned before setAdapter, so the pager finds them when it
		// first asks for its pages.
		pagerAdapter = new DiscoverPagerAdapter(getSupportFragmentManager(), 2);
		pagerAdapter.discoverFragment = new DiscoverFragment();
		pagerAdapter.matchesFragment = new MatchesFragment();
		viewPager = findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		tabLayout = findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);
		// setupWithViewPager creates the tabs from the adapter, so these texts must come after it;
		// getTabAt(1) relies on the adapter's count of 2.
		tabLayout.getTabAt(0).setText(R.string.home_tab_discover);
		tabLayout.getTabAt(1).setText(R.string.home_tab_matches);
		adReviewManager = new AdReviewManager(this);
	}

	/**
	 * Opens the random chat with the chat type: video when video chat is enabled, text otherwise.
	 * It waits behind the review prompt, or the ad where the review can't be had.
	 */
	public void startChat(boolean videoChatEnabled, boolean restart) {
		Intent intent = new Intent(this, DiscoverActivity.class);
		intent.putExtra(DiscoverActivity.EXTRA_VIDEO, videoChatEnabled);
		// The chat opens only when adReviewManager runs this action, after the review prompt or
		// the ad.
		adReviewManager.pendingAction = () -> startActivity(intent);
		ReviewManager manager = ReviewManagerFactory.create(this);
		// The task reaches onReviewInfoReceived whether the review request succeeded or failed, so
		// the pending action is decided there.
		manager.requestReviewFlow().addOnCompleteListener(task -> adReviewManager.onReviewInfoReceived(manager, 0, task));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	/**
	 * The own profile opens from the toolbar for every user, with or without matches or a login.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.actionProfile) {
			startActivity(new Intent(this, ProfileActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The ad choices changed: the interstitial is loaded again with the request built from them.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReloadAdRequestEvent(AdRequestHolder event) {
		// An event without a request leaves the loaded ad as it is.
		if (event.adRequest != null) adReviewManager.interstitialAd.loadAd(event.adRequest);
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_activity;
	}
}
