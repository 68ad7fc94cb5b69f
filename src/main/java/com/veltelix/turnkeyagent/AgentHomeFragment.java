/*
 * Builds the agent home screen, which holds a tabbed ViewPager fed by AgentPagerAdapter and a
 * client search box whose button calls runSearch through SearchClickListener2. runSearch hides the
 * keyboard, marks the host ActivityAgent ready and swaps an AgentSearchFragment into
 * frame_container_1. handleBackPress first returns the pager to its first tab, and only from that
 * tab passes the press to the adapter's overview fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

public class AgentHomeFragment extends BaseFragment {
    /**
     * handleBackPress reads the current page from this to choose between changing page and
     * forwarding the back press.
     */
    ViewPager viewPager;
    private TabLayout tabLayout;

    public AgentHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_agent_home, container, false);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        final AgentPagerAdapter adapter = new AgentPagerAdapter(getHostActivity(), getFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        final AutoCompleteTextView searchField = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteClientSearch);

        // The manager is fetched once, when the view is created, and the listener keeps it;
        // runSearch accepts a null one.
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        final Button searchButton = (Button) rootView.findViewById(R.id.mainSearchButton);

        final View.OnClickListener addListener = new SearchClickListener2(this, imm, searchField);

        searchButton.setOnClickListener(addListener);

        return rootView;
    }

    /**
     * Called on each search-button click with the manager and field that were captured when the
     * view was created.
     */
    final void runSearch(final InputMethodManager imm, final AutoCompleteTextView searchField) {
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }

        String searchString = searchField.getText().toString();

        final ActivityAgent agentActivity = (ActivityAgent) getHostActivity();
        // The cast assumes the host is an ActivityAgent, and the flag is set on it before the
        // search screen is swapped in.
        agentActivity.isReady = true;
        AgentSearchFragment searchFragment = AgentSearchFragment.newInstance();
        final FragmentManager fragmentManager = agentActivity.getFragmentManager();

        // No back-stack entry is added, so the fragment manager has nothing to pop back to this
        // screen.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container_1, searchFragment, "agentSearch")
                .commit();
    }

    @Override
    public final boolean handleBackPress() {
        // Example: on tab 2, back moves to tab 0 and consumes the press, and a second back reaches
        // the branch below.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return true;
        } else if (viewPager.getCurrentItem() == 0) {
            final AgentPagerAdapter pagerAdapter = (AgentPagerAdapter) viewPager.getAdapter();
            assert pagerAdapter != null;
            final AgentSearchFragment overviewF = pagerAdapter.getOverviewFragment();

            if (overviewF != null) {
                overviewF.handleBackPress();
            }

            return true;
        }

        return false;
    }
}
