/*
 * Click listener holding one NewListingFragment; every click, whatever the source view, calls the
 * fragment's showCoolingMenu and nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SaveListingClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    SaveListingClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showCoolingMenu();
    }
}
