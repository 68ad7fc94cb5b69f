/*
 * Adapts View.OnClickListener to one ListingEditFragment method; the view argument goes unused and
 * the fragment is fixed when the listener is built.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's updateListing method.
 */
final class OnCancelClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnCancelClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.updateListing();
    }
}
