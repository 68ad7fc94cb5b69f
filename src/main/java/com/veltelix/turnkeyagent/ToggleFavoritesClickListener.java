/*
 * Click handler for the favorites button; each click calls the search screen's toggleFavorites to
 * open or close the favorites list.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ToggleFavoritesClickListener implements View.OnClickListener {
    private final AgentSearchFragment owner;

    ToggleFavoritesClickListener(AgentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleFavorites();
    }
}
