/*
 * Routes a click on either coaching layout to the fragment's dismissTutorials, which hides both
 * overlays.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class TutorialClickListener implements View.OnClickListener{

    private final HouseSwipeFragment fragment;

    TutorialClickListener(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissTutorials();
    }

}
