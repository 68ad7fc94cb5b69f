/*
 * Shared click handler with no state, created once in the static initializer. Each click calls
 * CashFlowFragment2.noOp and uses neither the view nor any fragment.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class StaticCalculatorClickListener
        implements View.OnClickListener
{
    static final View.OnClickListener instance;

    @Override
    public final void onClick(final View v)
    {
        CashFlowFragment2.noOp();
    }

    private StaticCalculatorClickListener() {
        super();
    }

    static {
        instance = new StaticCalculatorClickListener();
    }
}
