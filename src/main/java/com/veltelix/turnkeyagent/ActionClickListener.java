/*
 * Forwards every click on the attached view to the radar search fragment's showStateDialog,
 * ignoring which view was clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;

    ActionClickListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.showStateDialog();
    }
}
