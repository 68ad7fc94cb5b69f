/*
 * Forwards each click to the fragment's toggleExpanded, which shows or hides the detail section
 * and swaps the chevron icon.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

    private final ListingPreviewFragment fragment;

    ExpandClickListener(ListingPreviewFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toggleExpanded();
    }

}
