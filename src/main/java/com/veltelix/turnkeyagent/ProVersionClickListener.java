/*
 * Shows the pro-version pitch to users who are not subscribed. Its "GO PRO" button leads to the
 * plans screen through GoProClickListener, and "CANCEL" goes through CancelDialogClickListener.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.view.View;

final class ProVersionClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    ProVersionClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        // Subscribers get nothing from this tap.
        if (calculator.isSubscribed) return;
        // This dialog is built but not shown; it is the one both button listeners receive and
        // dismiss, while the shown dialog is built below.
        AlertDialog dialog = new AlertDialog.Builder(calculator.getActivity()).create();
        new AlertDialog.Builder(calculator.getActivity())
                .setTitle("Pro Version")
                .setMessage(R.string.pro_mode_pitch)
                .setPositiveButton("GO PRO", new GoProClickListener(calculator, dialog))
                .setNegativeButton("CANCEL",
                        new CancelDialogClickListener(dialog)
                )
                .create()
                .show();
    }
}
