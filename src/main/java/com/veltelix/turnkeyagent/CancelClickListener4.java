/*
 * View click listener that forwards every click, whatever view fires it, to the held fragment's
 * showPreview method.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CancelClickListener4 implements View.OnClickListener {
    private final NewListingFragment fragment;

    CancelClickListener4(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showPreview();
    }
}
