/*
 * Click listener bound to one NewListingFragment; each click, from any view, calls the fragment's
 * showHeatingFuelMenu and does nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DeleteListingClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    DeleteListingClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showHeatingFuelMenu();
    }
}
