/*
 * Dialog button handler for the calculator screen. It closes its stored dialog, then replaces the
 * frame_container_1 contents with a new SubscriptionPlanFragment. The button index is ignored.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;

final class InvestorPlansDialogListener
        implements DialogInterface.OnClickListener
{
    private final CashFlowFragment2 host;
    private final AlertDialog dialog;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which)
    {
        final CashFlowFragment2 cashFlowFragment = this.host;
        // The dialog is dismissed before the transaction, so it does not stay open over the new
        // screen.
        dialog.dismiss();
        final Fragment f = new SubscriptionPlanFragment();
        final String s = "Investor Plans";
        // The transaction goes on the back stack under the name Calculator and tags the new
        // fragment Investor Plans, so back returns to the calculator.
        cashFlowFragment.getFragmentManager().beginTransaction().replace(R.id.frame_container_1, f, s).addToBackStack("Calculator").commit();
    }

    InvestorPlansDialogListener(final CashFlowFragment2 host, final AlertDialog dialog) {
        super();
        this.host = host;
        this.dialog = dialog;
    }
}
