/*
 * Click handler fixed to one ListingEditFragment at construction; the clicked view is never read,
 * so each view sharing it makes the same call.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showListingPreview method.
 */
final class OnAddPhotoClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnAddPhotoClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showListingPreview();
    }
}
