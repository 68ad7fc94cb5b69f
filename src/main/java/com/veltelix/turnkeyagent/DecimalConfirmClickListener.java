package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

/**
 * Send inputted number back to the target fragment
 */
final class DecimalConfirmClickListener implements DialogInterface.OnClickListener {

    private final DecimalInputDialogFragment dialog;
    private final InputMethodManager inputMethodManager;

    DecimalConfirmClickListener(DecimalInputDialogFragment dialog, InputMethodManager inputMethodManager) {
        this.dialog = dialog;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String value = dialog.valueInput.getText().toString();

        double doubleValue = 0;

        // Empty or malformed input counts as zero
        try {
            double parsedValue = Double.parseDouble(value);

            // Only positive values pass. Zero, negatives, "NaN", and empty or malformed text all
            // yield 0, e.g. "-3" gives 0 and "2.5" gives 2.5.
            if (parsedValue > 0) {
                doubleValue = Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            doubleValue = 0;
        }

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(dialog.valueInput.getWindowToken(), 0);
        }

        // The keyboard hide runs before this check, so it happens even when there is no target
        // to receive the value.
        if(dialog.getTargetFragment() == null) return;

        Intent intent = new Intent();
        intent.putExtra("com.Veltelix.Return",  doubleValue);
        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
