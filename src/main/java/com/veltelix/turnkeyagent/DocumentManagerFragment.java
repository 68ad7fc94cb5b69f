/*
 * Shows a tabbed document screen. onCreateView builds a ViewPager backed by a FilesPagerAdapter
 * and binds a TabLayout to it. handleBack then sends the back key to whichever of the first two
 * tab fragments is on screen. The pager field is set only in onCreateView, so handleBack depends
 * on the view having been created. Tab 0 is expected to hold a ContractGeneralFragment and tab 1 a
 * GeneralContractFragment, and both are read through the adapter's fragments list.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DocumentManagerFragment
        extends BaseFragment
{
    private ViewPager pager;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        this.setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_document_manager, container, false);
        this.pager = (ViewPager)view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment rather than in the activity.
        this.pager.setAdapter(new FilesPagerAdapter(this.getChildFragmentManager()));
        final TabLayout tabs = (TabLayout)view.findViewById(R.id.tabs);
        // setupWithViewPager creates the tabs from the pager's adapter, so the adapter must be set
        // first, as on the line above.
        tabs.setupWithViewPager(this.pager);
        return view;
    }

    @Override
    public final boolean handleBack()
    {
        // For any tab other than 0 or 1, neither branch runs and false is returned.
        boolean handled = false;
        GeneralContractFragment generalContractFragment = null;
        int currentItem = this.pager.getCurrentItem();
        // Forward the back press to the fragment of the currently shown tab
        if (currentItem == 0) {
            final FilesPagerAdapter filesPagerAdapter = (FilesPagerAdapter) this.pager.getAdapter();
            ContractGeneralFragment contractGeneralFragment;
            // The list entry is read through get() and may yield null. instanceof is false for
            // null, so the fragment stays null and onBackPressed is skipped.
            if (filesPagerAdapter.fragments.get(0).get() instanceof  ContractGeneralFragment) {
                contractGeneralFragment = (ContractGeneralFragment) filesPagerAdapter.fragments.get(0).get();
            } else {
                contractGeneralFragment = null;
            }
            if (contractGeneralFragment != null) {
                contractGeneralFragment.onBackPressed();
            }
            // The press is reported as handled even when no fragment was found, so on tab 0 it
            // never falls through as unhandled.
            handled = true;
        } else if (pager.getCurrentItem() == 1) {
            final FilesPagerAdapter filesPagerAdapter = (FilesPagerAdapter)pager.getAdapter();
            // As on tab 0, a null or different fragment type leaves generalContractFragment null,
            // and hideOpenPanel is not called.
            if (filesPagerAdapter.fragments.get(1).get() instanceof GeneralContractFragment) {
                generalContractFragment = (GeneralContractFragment) filesPagerAdapter.fragments.get(1).get();
            }
            if (generalContractFragment != null) {
                generalContractFragment.hideOpenPanel();
            }
            handled = true;
        }
        return handled;
    }
}
