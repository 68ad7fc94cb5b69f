/*
 * Hands the row's listing, wrapped in a ListingLoader, to the host activity's hub picker.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class ViewDetailClickListener implements View.OnClickListener {
    private final SavedHomesFragment.HomeAdapter adapter;
    private final MapResponse response;

    @Override
    public final void onClick(View view) {
        // Clicks do nothing when the fragment's activity is not an ActivityAgent, including when
        // getActivity returns null.
        if (adapter.fragment.getActivity() instanceof ActivityAgent) {
            ((ActivityAgent) adapter.fragment.getActivity()).showHubPicker(new ListingLoader(response));
        }
    }

    ViewDetailClickListener(SavedHomesFragment.HomeAdapter adapter, MapResponse response) {
        this.adapter = adapter;
        this.response = response;
    }
}
