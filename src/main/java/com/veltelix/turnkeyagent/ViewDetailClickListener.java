package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class ViewDetailClickListener implements View.OnClickListener {
    private final SavedHomesFragment.HomeAdapter adapter;
    private final MapResponse response;

    @Override
    public final void onClick(View view) {
        final SavedHomesFragment.HomeAdapter a = adapter;
        MapResponse r = response;
        // Acts only when hosted by ActivityAgent. A detached fragment has no activity, so the
        // click then does nothing.
        if (a.fragment.getActivity() instanceof ActivityAgent) {
            ((ActivityAgent) a.fragment.getActivity()).showHubPicker(new ListingLoader(r));
        }
    }

    ViewDetailClickListener(SavedHomesFragment.HomeAdapter adapter, MapResponse response) {
        this.adapter = adapter;
        this.response = response;
    }
}
