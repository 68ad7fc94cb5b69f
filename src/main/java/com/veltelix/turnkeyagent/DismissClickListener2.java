/*
 * OK handler for the map dialog: dismissing the fragment runs its onDestroyView, which releases
 * the MapView.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
    private final MapDialogFragment dialog;

    DismissClickListener2(MapDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
