/*
 * Opens the detail card for a tapped saved-home row by placing a SavedListingFragment, built from
 * that row's listing, into the fragment's detail panel.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    private final SavedHomesFragment fragment;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SavedHomesFragment f = fragment;
        SavedListingFragment cardFragment = SavedListingFragment.newInstance(
                new ListingLoader(f.homes.get(position)));
        f.detailLayout.setVisibility(View.VISIBLE);
        // The back-stack entry lets Back undo this replacement.
        f.getChildFragmentManager().beginTransaction().replace(f.detailLayout.getId(),
                cardFragment, "Selected Property Card View").addToBackStack("Fragment Swipe Homes").commit();
    }

    HomeItemClickListener(SavedHomesFragment fragment) {
        this.fragment = fragment;
    }
}
