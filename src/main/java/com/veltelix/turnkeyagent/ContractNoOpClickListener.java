/*
 * Stateless shared click listener whose onClick does nothing, so taps on a view have no effect.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ContractNoOpClickListener implements View.OnClickListener {

    static final View.OnClickListener instance = new ContractNoOpClickListener();

    private ContractNoOpClickListener() {}

    @Override
    public void onClick(View v) {}
}
