/*
 * Supplies two tab fragments to a ViewPager: position 0 gets discoverFragment and every other
 * position gets matchesFragment. The page count comes from the constructor.
 */
package app.country;

import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.fragments.MatchesFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DiscoverPagerAdapter extends FragmentPagerAdapter {

	public int pageCount;
	public DiscoverFragment discoverFragment;
	public MatchesFragment matchesFragment;

	public DiscoverPagerAdapter(FragmentManager fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	/**
	 * The discover tab first, the matches tab second.
	 */
	@Override
	public Fragment getItem(int position) {
		// Both fields must be assigned by the owner before pages are requested; otherwise getItem
		// returns null.
		return position == 0 ? discoverFragment : matchesFragment;
	}
}
