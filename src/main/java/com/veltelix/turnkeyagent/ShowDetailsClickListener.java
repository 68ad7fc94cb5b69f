/*
 * Sends every click to MapSearchFragment.centerOnLocation; the clicked view itself is ignored.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowDetailsClickListener implements View.OnClickListener {
    private final MapSearchFragment fragment;

    ShowDetailsClickListener(MapSearchFragment mapSearchFragment) {
        this.fragment = mapSearchFragment;
    }

    public final void onClick(View view) {
        this.fragment.centerOnLocation();
    }
}
