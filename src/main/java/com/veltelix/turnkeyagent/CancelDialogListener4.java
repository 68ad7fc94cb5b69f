/*
 * Dismisses the remove-promotion dialog when its NO button is pressed, through the single shared
 * instance that the private constructor allows.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelDialogListener4 implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener cancelListener = new CancelDialogListener4();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MyListingsFragment.dismissRemoveDialog(dialog);
    }

    private CancelDialogListener4() {
    }

}
