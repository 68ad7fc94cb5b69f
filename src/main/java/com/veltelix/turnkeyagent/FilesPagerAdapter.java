/*
 * Supplies the two tabs of a files pager. It builds a new page fragment for position 0 or 1 on
 * request and keeps a weak reference to each page it builds.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class FilesPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    private String[] tabTitles = new String[]{"MY FILES", "SHARED WITH ME"};

    /**
     * The constructor pre-fills this with two empty references so getItem can set by position. An
     * empty or cleared reference means that page is not built yet or has been collected.
     */
    final ArrayList<WeakReference<Fragment>> fragments = new ArrayList(2);

    FilesPagerAdapter(FragmentManager fm) {
        super(fm);
        // Two slots, matching getCount and tabTitles, which both assume two pages.
        for (int i = 0; i < 2; i++) {
            fragments.add(new WeakReference(null));
        }
    }

    @Override
    public final Fragment getItem(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                baseFragment = ContractGeneralFragment.newInstance();
                break;
            case 1:
                baseFragment = GeneralContractFragment.newInstance();
                break;
        }
        // Weak references let the host look up the live page fragments
        this.fragments.set(position, new WeakReference(baseFragment));
        return baseFragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
