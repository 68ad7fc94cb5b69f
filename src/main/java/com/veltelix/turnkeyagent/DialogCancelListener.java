package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared INSTANCE serves all dialogs. It defers to
 * ListingEditFragment.dismissDialog.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener
{
    static final DialogInterface.OnClickListener INSTANCE = new DialogCancelListener();

    private DialogCancelListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ListingEditFragment.dismissDialog(dialog);
    }
}
