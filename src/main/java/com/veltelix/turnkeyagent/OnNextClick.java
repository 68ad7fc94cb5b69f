/*
 * One-call click adapter: the fragment is captured once in the constructor, and onClick ignores
 * its view and delegates with no state of its own.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showFloorCoveringMenu method.
 */
final class OnNextClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnNextClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showFloorCoveringMenu();
    }
}
