package com.veltelix.turnkeyagent;

final class ClusterItemClickListener implements com.google.maps.android.a.c_2.d_2 {

    private final MapSearchFragment3 fragment;

    ClusterItemClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(com.google.maps.android.a.b_2 clusterItem) {
        // Stores the tapped item so MarkerInfoClickListener can open its details later.
        this.fragment.selectedItem = ((MapMarkerItem)clusterItem);
        return false;
    }
}
