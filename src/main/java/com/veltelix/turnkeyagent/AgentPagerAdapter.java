/*
 * Supplies a ViewPager with two fixed tabs: position 0 is a dashboard fragment, and position 1 is
 * an agenda fragment built with an AgentAgendaAPI from the stored context. Titles come from
 * tabTitles by the same index. getItem remembers each fragment it creates through a weak reference
 * in fragments, so callers can reach it later without the adapter keeping it alive.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.veltelix.turnkeyagent.API.AgentAgendaAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class AgentPagerAdapter extends android.support.v13.app.FragmentPagerAdapter {
    /**
     * Holds one slot per tab, indexed by position. A slot reads null until getItem has run for it,
     * or after its fragment has been collected.
     */
    private ArrayList<WeakReference<Fragment>> fragments;

    private String[] tabTitles = new String[]{"Overview", "Agenda"};
    private Context context;

    AgentPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.fragments = new ArrayList<>(2);
        // Both slots are filled up front, so set(position, ...) in getItem() never throws
        // IndexOutOfBoundsException for position 0 or 1.
        for (int i = 0; i < 2; i++) {
            this.fragments.add(new WeakReference(null));
        }
    }

    @Override
    public final Fragment getItem(int position) {
        BaseFragment instance;
        switch (position) {
            case 0:
                instance = AgentDashboardFragment.newInstance();
                break;
            case 1:
                instance = Agenda.newInstance(new AgentAgendaAPI(this.context));
                break;
            default:
                instance = null;
                break;
        }
        this.fragments.set(position, new WeakReference(instance));
        return instance;
    }

    public final AgentSearchFragment getOverviewFragment() {
        // This is non-null only while the tab 0 fragment is still reachable and is a
        // AgentSearchFragment.
        return this.fragments.get(0).get() instanceof AgentSearchFragment ? (AgentSearchFragment) this.fragments.get(0).get() : null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }

    @Override
    public final int getCount() {
        // Must stay equal to the length of tabTitles and the size of fragments, since both are
        // indexed by position.
        return 2;
    }
}
