/*
 * Dialog button handler that passes the dialog captured at construction to the host
 * CashFlowFragment's goToInvestorPlans. It ignores both the clicked DialogInterface and the button
 * index, and both references are fixed once it is built.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ConfirmDismissListener
        implements DialogInterface.OnClickListener
{
    private final CashFlowFragment host;
    private final AlertDialog dialog;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which)
    {
        this.host.goToInvestorPlans(dialog);
    }

    ConfirmDismissListener(final CashFlowFragment host, final AlertDialog dialog) {
        super();
        this.host = host;
        this.dialog = dialog;
    }
}
