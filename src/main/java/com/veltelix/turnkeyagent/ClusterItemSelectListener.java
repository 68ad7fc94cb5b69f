/*
 * Opens the detail view for a listing picked from the radar list by passing it to the parent
 * fragment under the "mapValue" key.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;

final class ClusterItemSelectListener implements RadarAdapter.RadarSelectListener {

    private final MapSearchFragment3 fragment;

    ClusterItemSelectListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRadarListingSelected(MapMarkerItem item) {
        MapSearchFragment3 fragment = this.fragment;
        // A null selection is ignored, so no detail view opens.
        if(item != null) {
            // The parent fragment must be a RadarSearchInputsFragment, or the cast below throws.
            Bundle bundle = new Bundle();
            bundle.putSerializable("mapValue", item);
            ((RadarSearchInputsFragment)fragment.getParentFragment()).showDetailFragment(bundle);
        }
    }
}
