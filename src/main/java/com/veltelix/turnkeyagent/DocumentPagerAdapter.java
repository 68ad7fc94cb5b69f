/*
 * Pager adapter with two pages titled Buyers and Sellers, building BuyerPriorityFragment for page
 * 0 and AgentPriorityQueueFragment for page 1. Each created page is stored by position as a weak
 * reference, so it can be reached without being kept alive.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class DocumentPagerAdapter extends FragmentPagerAdapter {
	private String[] titles = new String[] { "Buyers", "Sellers" };
	ArrayList< WeakReference< Fragment > > fragmentRefs;

	DocumentPagerAdapter( FragmentManager fm ) {
		super( fm );
		// Pre-filled with one empty reference per title, because getItem stores by index with set,
		// which needs the slot to exist already.
		this.fragmentRefs = new ArrayList<>( titles.length );
		for ( int i = 0; i < titles.length; i++ ) {
			this.fragmentRefs.add( new WeakReference<Fragment>( null ) );
		}
	}

	@Override
	public Fragment getItem( int position ) {
		BaseFragment fragment = null;
		switch ( position ) {
			case 0:
				fragment = BuyerPriorityFragment.newInstance();
				break;

			case 1:
				fragment = AgentPriorityQueueFragment.newInstance();
				break;
		}
		this.fragmentRefs.set( position, new WeakReference<Fragment>( fragment ) );
		return fragment;
	}

	@Override
	public CharSequence getPageTitle( int position ) {
		return titles[position];
	}

	@Override
	public int getCount() {return titles.length;}
}
