/*
 * Click adapter tied at construction to one ListingEditFragment; onClick ignores the view argument
 * and makes one call on the fragment each time.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showAppliancesMenu method.
 */
final class OnUploadClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnUploadClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showAppliancesMenu();
    }
}
