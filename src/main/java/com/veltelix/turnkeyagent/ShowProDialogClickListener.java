/*
 * Forwards each click on its view to the host CashFlowFragment's showProDialog, and keeps only
 * that fragment reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowProDialogClickListener
        implements View.OnClickListener
{
    private final CashFlowFragment host;
    
    @Override
    public final void onClick(final View v)
    {
        final CashFlowFragment cashFlowFragment = this.host;
        cashFlowFragment.showProDialog();
    }
    
    ShowProDialogClickListener(final CashFlowFragment host) {
        super();
        this.host = host;
    }
}
