package app.country;

import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.globalis.fragments.MatchesFragment;

import d.m.a.i_2;
import d.m.a.q;

/**
 * The page count is fixed at construction and is not derived from the fragments held.
 */
public class DiscoverPagerAdapter extends q {

	public int pageCount;
	public DiscoverFragment discoverFragment;
	public MatchesFragment matchesFragment;

	public DiscoverPagerAdapter(i_2 fm, int pageCount) {
		super(fm);
		this.pageCount = pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
