/*
 * Opens the detail view when a marker's info window is tapped, using the listing that
 * ClusterItemClickListener stored as the fragment's selection.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;

final class MarkerInfoClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

    private final MapSearchFragment3 fragment;

    MarkerInfoClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        MapSearchFragment3 fragment = this.fragment;
        Bundle bundle = new Bundle();
        // The tapped marker itself is not read; the item comes from the shared selectedItem field.
        bundle.putSerializable("mapValue", fragment.selectedItem);
        // Sets "listview" to false, a key ClusterItemSelectListener leaves out.
        bundle.putBoolean("listview", false);
        ((RadarSearchInputsFragment)fragment.getParentFragment()).showDetailFragment(bundle);
    }
}
