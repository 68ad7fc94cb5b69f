/*
 * Click listener whose only state is the ListingEditFragment given to its constructor; each click,
 * whichever view sent it, results in exactly one call there.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's requestPriceRecommendation method.
 */
final class OnSearchClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnSearchClick(ListingEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.requestPriceRecommendation();
    }
}
