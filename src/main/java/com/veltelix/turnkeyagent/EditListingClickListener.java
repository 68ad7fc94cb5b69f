/*
 * Click listener holding one NewListingFragment; any click on the bound view calls the fragment's
 * showAmenityMenu and nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class EditListingClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    EditListingClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showAmenityMenu();
    }
}
