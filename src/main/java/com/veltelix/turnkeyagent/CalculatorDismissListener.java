/*
 * Dialog button handler that ignores which button was pressed and passes the dialog captured at
 * construction to CashFlowFragment2's static dismissDialog.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CalculatorDismissListener
        implements DialogInterface.OnClickListener
{
    private final AlertDialog dialog;

    @Override
    public final void onClick(final DialogInterface di, final int button)
    {
        // Acts on the stored dialog, not on the di argument passed in.
        CashFlowFragment2.dismissDialog(this.dialog);
    }

    CalculatorDismissListener(final AlertDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
