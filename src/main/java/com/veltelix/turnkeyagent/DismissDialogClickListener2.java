/*
 * Stateless dialog button listener shared through INSTANCE; any button press hands the dialog to
 * NewListingFragment.dismissDialog, whichever button was pressed.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogClickListener2();

    private DismissDialogClickListener2() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        NewListingFragment.dismissDialog(dialog);
    }
}
