/*
 * Hosts a tab strip above a view pager of document pages and routes back presses to the page on
 * screen. onCreateView gives the pager a DocumentPagerAdapter and links the tabs to it.
 * onBackPressed reads the adapter's weak fragment references to reach the first or second page.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabbedListingsFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_holder_page_viewer_my_listings, container,
                false);
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new DocumentPagerAdapter(getFragmentManager()));

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    /**
     * On page 0 or page 1, the press goes to that page's fragment if its reference still holds the
     * expected type. True is returned either way, even when nothing was forwarded, and any other
     * page gives false. A cleared reference yields null, which fails instanceof, so no call is
     * made.
     */
    @Override
    public final boolean onBackPressed() {

        if (viewPager.getCurrentItem() == 0) {
            DocumentPagerAdapter vPagerAdapter = ((DocumentPagerAdapter) viewPager.getAdapter());
            BuyerPriorityFragment fragment = vPagerAdapter.fragmentRefs.get(0).get() instanceof BuyerPriorityFragment ? (BuyerPriorityFragment) vPagerAdapter.fragmentRefs.get(0).get() : null;
            if (fragment != null) {
                fragment.onBackPressed();
            }
            return true;
        }

        if (viewPager.getCurrentItem() == 1) {
            DocumentPagerAdapter vPagerAdapter = ((DocumentPagerAdapter) viewPager.getAdapter());
            AgentPriorityQueueFragment fragment = vPagerAdapter.fragmentRefs.get(1).get() instanceof AgentPriorityQueueFragment ? (AgentPriorityQueueFragment) vPagerAdapter.fragmentRefs.get(1).get() : null;
            if (fragment != null) {
                fragment.onBackPressed();
            }
            return true;
        }

        return false;
    }

}
