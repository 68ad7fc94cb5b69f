package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's edit method.
 */
final class OnEditClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnEditClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.edit();
    }
}
