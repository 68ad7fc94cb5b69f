/*
 * On a tap, wraps the bound MapResponse in a new ListingLoader and asks the hosting activity to
 * show its hub picker for that listing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class OpenPropertyClickListener implements View.OnClickListener {
    private final AgentSearchFragment.SearchResultsAdapter holder;
    private final MapResponse property;

    OpenPropertyClickListener(AgentSearchFragment.SearchResultsAdapter searchResultsAdapter, MapResponse mapResponse) {
        this.holder = searchResultsAdapter;
        this.property = mapResponse;
    }

    /**
     * The adapter's context is cast to ActivityAgent, so the adapter must have been created with
     * that activity as its context.
     */
    @Override
    public final void onClick(View view) {
        ((ActivityAgent) this.holder.context).showHubPicker(new ListingLoader(this.property));
    }
}
