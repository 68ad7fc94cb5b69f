/*
 * Click listener holding one NewListingFragment; every click, whatever the source view, calls the
 * fragment's showRoomMenu and nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    OpenSettingsClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showRoomMenu();
    }
}
