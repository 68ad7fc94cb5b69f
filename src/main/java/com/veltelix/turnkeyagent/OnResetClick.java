/*
 * Wraps one ListingEditFragment, fixed when constructed, and forwards every click to it once,
 * without reading the view that was clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showIndoorFeaturesMenu method.
 */
final class OnResetClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnResetClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showIndoorFeaturesMenu();
    }
}
