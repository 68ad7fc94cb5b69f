/*
 * Dialog fragment that asks for a decimal value. newInstance stores the starting value under
 * "com.Veltelix.Return" and the title under "com.Veltelix.dynamicType". onCreateDialog shows the
 * value in an EditText, forces the soft keyboard open and adds an OK button. The same
 * InputMethodManager goes to DecimalConfirmClickListener, which reads valueInput, hides the
 * keyboard and returns the number to the target fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Asks the user for a decimal value
 */
public final class DecimalInputDialogFragment extends DialogFragment {

    /**
     * Package-private because DecimalConfirmClickListener reads the typed text from it.
     */
    EditText valueInput;

    // value: How values should be initialized
    // configTitle: The title of the configuration parameter
    public static DecimalInputDialogFragment newInstance(double value, String configTitle) {
        Bundle args = new Bundle();
        args.putDouble("com.Veltelix.Return", value);
        args.putString("com.Veltelix.dynamicType", configTitle);

        DecimalInputDialogFragment dfd = new DecimalInputDialogFragment();
        dfd.setArguments((args));
        return dfd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        double value = getArguments().getDouble("com.Veltelix.Return");
        String configTitle = getArguments().getString("com.Veltelix.dynamicType");
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_general_decimal_main, null);
        valueInput = v.findViewById(R.id.decimalValue);
        // String.valueOf always shows a decimal point for a double, e.g. 2 shows as "2.0" and
        // 10000000 as "1.0E7".
        valueInput.setText(String.valueOf(value));
        valueInput.requestFocus();


        // Show keyboard on text fields
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which the confirm
            // listener does on OK.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(configTitle)
                .setPositiveButton(android.R.string.ok, new DecimalConfirmClickListener(this, imm)).create();
    }
}
