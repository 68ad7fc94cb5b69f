/*
 * Stateless dialog button handler that dismisses the dialog it was pressed in, used for the NO
 * button of the delete dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The constructor is private, so this shared instance is the only one.
     */
    static final DialogInterface.OnClickListener dismissListener = new DismissDialogClickListener();

    private DismissDialogClickListener() { }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoPagerFragment.dismissDialog(dialog);
    }

}
