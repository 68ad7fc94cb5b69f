package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentManager;

import com.veltelix.turnkeycore.Model.Listing;

import java.util.ArrayList;

/**
 * Two fixed tabs. The titles array, the cases in getItem(position) and the count from getCount() must stay
 * aligned.
 */
final class ListingPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
	private final String[] titles = {"For Sale", "Recently Sold"};
	private ArrayList<MapSearchState> items = new ArrayList<MapSearchState>();
	private Listing listing;

	ListingPagerAdapter(FragmentManager fm, ArrayList<MapSearchState> items, Listing listing) {
		super(fm);
		this.items = items;
		this.listing = listing;
	}

	@Override
	public final Fragment getItem(int position) {
		switch(position) {
		case 0:
			return SimilarPropertiesFragment.newInstance(items, listing);
		case 1:
          return SimilarSoldTabFragment.newInstance(items, listing);
		}

		// Any position outside 0..1 yields null. getCount() returning 2 keeps the pager from asking for
		// one.
		return null;
	}

	@Override
	public final CharSequence getPageTitle(int position)
	{
		// A position beyond 1 throws ArrayIndexOutOfBoundsException.
		return this.titles[position];
	}

	@Override
	public final int getCount() {
		return 2;
	}
}
