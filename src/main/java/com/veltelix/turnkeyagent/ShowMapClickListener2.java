/*
 * Click handler for the list/map button: on each click it passes the map fragment it was created
 * with to the search screen's logSearchResultsView.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowMapClickListener2 implements View.OnClickListener {
    private final AgentSearchFragment owner;
    private final MapSearchFragment mapSearchFragment;

    ShowMapClickListener2(AgentSearchFragment owner, MapSearchFragment mapSearchFragment) {
        this.owner = owner;

        this.mapSearchFragment = mapSearchFragment;
    }

    @Override
    public void onClick(View v) {
        owner.logSearchResultsView(mapSearchFragment);
    }
}
