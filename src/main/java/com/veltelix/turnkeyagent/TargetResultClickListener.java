/*
 * Sends RESULT_OK with an empty Intent to the calculator's target fragment, using the calculator's
 * own request code.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;

final class TargetResultClickListener implements DialogInterface.OnClickListener {
    private final CalculatorFragment calculator;

    TargetResultClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CalculatorFragment calculator = this.calculator;
        // If the calculator has no target, the click does nothing.
        if (calculator.getTargetFragment() == null) return;
        Intent i = new Intent();
        Fragment target = calculator.getTargetFragment();
        target.onActivityResult(calculator.getTargetRequestCode(),
                Activity.RESULT_OK, i);
    }
}
