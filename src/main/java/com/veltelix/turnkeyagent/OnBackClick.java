/*
 * Holds only its final fragment reference; every click, from whichever view it is set on, is
 * passed straight to that fragment without checks.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showRoomMenu method.
 */
final class OnBackClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnBackClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showRoomMenu();
    }
}
