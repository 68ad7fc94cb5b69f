/*
 * One shared, stateless instance, reached through INSTANCE, closes the dialog whose button it
 * serves by passing that dialog to the radar fragment's static dismissDialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new DialogDismissListener2();

    private DialogDismissListener2() {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        RadarSearchInputsFragment.dismissDialog(dialog);
    }
}
