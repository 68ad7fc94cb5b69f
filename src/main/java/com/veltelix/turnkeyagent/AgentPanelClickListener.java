/*
 * Forwards every tap on its view to the AgentSearchFragment it was built with, asking that
 * fragment to show its swipe fragment.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AgentPanelClickListener implements View.OnClickListener {
    private final AgentSearchFragment fragment;

    AgentPanelClickListener(AgentSearchFragment propertyListFragment) {
        this.fragment = propertyListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showSwipeFragment();
    }
}
