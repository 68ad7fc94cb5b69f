/*
 * Holds one ListingEditFragment for its lifetime and relays every click to it with a single call,
 * disregarding which view was clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showBasementMenu method.
 */
final class OnShareClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnShareClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showBasementMenu();
    }
}
