/*
 * Click handler that passes a tap on to the given HubDetailFragment's showPeople, which opens the
 * hub's member screen.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PeopleClickListener implements View.OnClickListener {

    PeopleClickListener(HubDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showPeople();
    }

    private final HubDetailFragment fragment;
}
