/*
 * Reacts to a tapped listing marker. The marker's response is stored as selectedResponse even when
 * null, but only a non-null response opens a card. In that case the parent's preview and bottom
 * toolbar are hidden, the detail container is shown, and a SavedListingFragment loading that
 * response is placed in it.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

/**
 * Opens a card for the tapped marker inside the parent AgentSearchFragment.
 */
final class PropertySelectedCallback implements PropertyClusterAdapter.ListingSelectListener {
    private final MapSearchFragment fragment;

    @Override
    public final void onListingSelected(MapSearchFragment.ListingMarker listingMarker) {
        MapSearchFragment mapSearchFragment = fragment;
        mapSearchFragment.selectedResponse = listingMarker.response;
        if (mapSearchFragment.selectedResponse != null) {
            // The map fragment must be a child of an AgentSearchFragment, otherwise this cast
            // throws.
            AgentSearchFragment propertyListFragment = (AgentSearchFragment)mapSearchFragment.getParentFragment();
            MapResponse mapResponse = listingMarker.response;
            propertyListFragment.hidePropertyPreview();
            propertyListFragment.bottomToolBar.setVisibility(View.GONE);
            SavedListingFragment fragment = SavedListingFragment.newInstance(new ListingLoader(mapResponse));
            propertyListFragment.listDetailLayout.setVisibility(View.VISIBLE);
            // Uses replace, so a second tap swaps the card rather than stacking another; the tag
            // lets the card be found again by name.
            propertyListFragment.getChildFragmentManager().beginTransaction().replace(propertyListFragment.listDetailLayout.getId(), fragment, "Selected Property Card View").commit();
        }
    }

    PropertySelectedCallback(MapSearchFragment mapSearchFragment) {
        fragment = mapSearchFragment;
    }
}
