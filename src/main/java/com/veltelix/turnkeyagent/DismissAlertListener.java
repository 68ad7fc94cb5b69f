/*
 * Dialog button handler that ignores the button index and passes its stored dialog to
 * CashFlowFragment's static dismissDialog, not to the one in CashFlowFragment2.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAlertListener
        implements DialogInterface.OnClickListener
{
    private final AlertDialog dialog;

    @Override
    public final void onClick(final DialogInterface di, final int button)
    {
        CashFlowFragment.dismissDialog(this.dialog);
    }

    DismissAlertListener(final AlertDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
