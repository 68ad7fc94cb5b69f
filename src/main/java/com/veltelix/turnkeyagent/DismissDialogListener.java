package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * This final class is to create a listener that, when triggered,
 * dismisses the currently presented AlertDialog UI overlay.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance serves every dialog, since the listener keeps no state of its own.
     */
    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {}

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MapSearchFilterFragment.dismissDialog(dialog);
    }

}
