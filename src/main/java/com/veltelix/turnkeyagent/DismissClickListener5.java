package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * Shared CANCEL handler of the help dialog; it defers to AccountFragment.dismissDialog.
 */
final class DismissClickListener5 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener5();

    private DismissClickListener5() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AccountFragment.dismissDialog(dialog);
    }
}
