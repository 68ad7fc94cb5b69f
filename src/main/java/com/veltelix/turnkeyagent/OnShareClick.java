package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's share method.
 */
final class OnShareClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnShareClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.share();
    }
}
