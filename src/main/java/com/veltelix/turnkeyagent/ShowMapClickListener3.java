/*
 * Click listener holding one NewListingFragment; every click, whatever the source view, calls the
 * fragment's showBasementMenu and nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowMapClickListener3 implements View.OnClickListener {
    private final NewListingFragment fragment;

    ShowMapClickListener3(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showBasementMenu();
    }
}
