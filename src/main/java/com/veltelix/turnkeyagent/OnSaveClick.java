/*
 * Click adapter with a final fragment reference; onClick neither inspects its view nor keeps
 * state, it only makes one call on the fragment.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showHeatingFuelMenu method.
 */
final class OnSaveClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnSaveClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showHeatingFuelMenu();
    }
}
