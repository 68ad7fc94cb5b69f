/*
 * Dismisses the DetailedMapDialog it was built with whenever a dialog button wired to it is
 * clicked, whichever button that is.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissClickListener4 implements DialogInterface.OnClickListener {
    private final DetailedMapDialog dialog;

    DismissClickListener4(DetailedMapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
