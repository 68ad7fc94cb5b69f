/*
 * Sends every click to MapSearchFragment.search; the clicked view itself is not used.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowMapClickListener implements View.OnClickListener {
    private final MapSearchFragment fragment;

    ShowMapClickListener(MapSearchFragment mapSearchFragment) {
        this.fragment = mapSearchFragment;
    }

    public final void onClick(View view) {
        this.fragment.search();
    }
}
