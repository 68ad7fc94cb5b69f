/*
 * Turns the edited percentage back into a fraction, hides the keyboard opened by
 * PercentDialogFragment and passes the value to the target fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

final class PercentOkListener implements DialogInterface.OnClickListener {
    private final PercentDialogFragment dialog;
    private final InputMethodManager inputMethodManager;
    PercentOkListener(PercentDialogFragment dialog, InputMethodManager inputMethodManager) {
        this.dialog = dialog;
        this.inputMethodManager = inputMethodManager;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        double entered;
        try {
            // Text that is not a number, including an empty field, becomes 0.0.
            entered = Double.parseDouble(dialog.valueInput.getText().toString());
        } catch (NumberFormatException e) {
            entered = 0.0;
        }
        // Divides by 100 and floors at zero: "12.5" gives 0.125, "-3" gives 0.0, and "NaN" also
        // gives 0.0 because the comparison fails.
        dialog.percentValue = (entered/100.0>0.0)? entered/100.0:0.0;
        // hide the keyboard again
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(dialog.valueInput.getWindowToken(), 0);
        }
        if (dialog.getTargetFragment() == null) {
            return;
        }
        else {
            Intent i = new Intent();
            // Uses the same key as the argument, so the value round-trips under one name.
            i.putExtra("com.Veltelix.Return", dialog.percentValue);
            dialog.getTargetFragment().onActivityResult(
                    dialog.getTargetRequestCode(), Activity.RESULT_OK, i);
        }
    }
}
