/*
 * Opens the hub picker for a tapped home, handing it a ListingLoader built from the home's
 * MapResponse so the shared listing is available without a fetch.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class HomeDetailClickListener implements View.OnClickListener {
    private final SwipedSelectedHomesFragment.HomeGridAdapter adapter;
    private final MapResponse home;

    /**
     * The fragment's activity must be an ActivityAgent, or the cast in onClick throws
     * ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((ActivityAgent) adapter.fragment.getActivity()).showHubPicker(new ListingLoader(home));
    }

    HomeDetailClickListener(SwipedSelectedHomesFragment.HomeGridAdapter adapter, MapResponse home) {
        this.adapter = adapter;
        this.home = home;
    }

}
