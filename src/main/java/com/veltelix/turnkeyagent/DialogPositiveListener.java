package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * Hands the dialog to the fragment's delistListing; the which argument is ignored.
 */
final class DialogPositiveListener implements DialogInterface.OnClickListener
{
    private final ListingEditFragment fragment;

    DialogPositiveListener(ListingEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.delistListing(dialog);
    }
}
