/*
 * Click listener holding one NewListingFragment; every click, whatever the source view, calls the
 * fragment's showApplianceMenu and nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
    private final NewListingFragment fragment;

    RefreshClickListener2(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showApplianceMenu();
    }
}
