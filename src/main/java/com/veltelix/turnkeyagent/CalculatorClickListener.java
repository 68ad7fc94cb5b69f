/*
 * Turns a click on its view into a call to the calculator fragment's showProPitch, and keeps only
 * that fragment.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CalculatorClickListener
        implements View.OnClickListener
{
    private final CashFlowFragment2 host;

    @Override
    public final void onClick(final View v)
    {
        this.host.showProPitch();
    }

    CalculatorClickListener(final CashFlowFragment2 host) {
        super();
        this.host = host;
    }
}
