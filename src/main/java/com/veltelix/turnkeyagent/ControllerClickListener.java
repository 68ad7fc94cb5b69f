/*
 * Forwards a click to FutureValueCalculatorFragment.showProDialog and holds no other state.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ControllerClickListener implements View.OnClickListener {
    private final FutureValueCalculatorFragment controller;

    ControllerClickListener(FutureValueCalculatorFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.showProDialog();
    }
}
