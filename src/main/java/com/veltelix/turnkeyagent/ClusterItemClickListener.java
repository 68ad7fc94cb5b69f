/*
 * Records the tapped cluster item as the fragment's selected listing, which
 * MarkerInfoClickListener later reads when the info window is tapped.
 */
package com.veltelix.turnkeyagent;

final class ClusterItemClickListener implements com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener {

    private final MapSearchFragment3 fragment;

    ClusterItemClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onClusterItemClick(com.google.maps.android.clustering.ClusterItem clusterItem) {
        this.fragment.selectedItem = ((MapMarkerItem)clusterItem);
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }
}
