/*
 * Sends every click to MapSearchFragment.toggleSatellite; the clicked view itself is not used.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowListClickListener implements View.OnClickListener {
    private final MapSearchFragment fragment;

    ShowListClickListener(MapSearchFragment mapSearchFragment) {
        this.fragment = mapSearchFragment;
    }

    public final void onClick(View view) {
        this.fragment.toggleSatellite();
    }
}
