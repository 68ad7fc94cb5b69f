/*
 * Stateless dialog button listener shared through one INSTANCE; the pressed button index is
 * ignored and the dialog goes to ListingEditFragment.dismissDialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
    static final DialogInterface.OnClickListener INSTANCE = new DialogDismissListener();

    private DialogDismissListener()
    {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ListingEditFragment.dismissDialog(dialog);
    }
}
