/*
 * Stateless beyond its fragment field; a click on any view it is attached to produces the same
 * single call on that ListingEditFragment.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards clicks to the fragment's showPhotoUpload method.
 */
final class OnPublishClick implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    OnPublishClick(ListingEditFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onClick(View v)
    {
        fragment.showPhotoUpload();
    }
}
