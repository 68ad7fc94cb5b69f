/*
 * Keeps a final ListingEditFragment and turns every click on the views it is set on into a single
 * call on it, ignoring which view fired.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showCoolingSystemMenu method.
 */
final class OnConfirmClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnConfirmClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showCoolingSystemMenu();
    }
}
