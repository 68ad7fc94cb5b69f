/*
 * Click listener bound to a single ListingEditFragment for its lifetime; onClick discards the
 * clicked view and makes one call on that fragment each time.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showHeatingSystemMenu method.
 */
final class OnPreviewClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnPreviewClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showHeatingSystemMenu();
    }
}
