/*
 * Lets any view open the amenities menu of the ListingEditFragment given at construction; the
 * tapped view itself is never read.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showAmenitiesMenu method.
 */
final class OnAmenitiesClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnAmenitiesClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showAmenitiesMenu();
    }
}
