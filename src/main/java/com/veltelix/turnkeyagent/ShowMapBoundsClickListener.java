/*
 * Searches within the area currently visible on the map. It clears the existing cluster items,
 * stores the visible bounds on the fragment, then runs a search.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowMapBoundsClickListener implements View.OnClickListener {

    private final MapSearchFragment3 fragment;

    ShowMapBoundsClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MapSearchFragment3 fragment = this.fragment;
        // Clearing first keeps markers from the previous search out of the new results.
        fragment.clusterManager.clearItems();
        // The bounds are stored on the fragment rather than passed in, and runSearch receives only
        // the "##MAPBOUNDS##" token.
        fragment.mapBounds = fragment.googleMap.getProjection().getVisibleRegion().latLngBounds;
        fragment.runSearch("##MAPBOUNDS##");
    }
}
