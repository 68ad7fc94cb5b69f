/*
 * Asks for a percentage. The caller passes a fraction, the field shows it multiplied by 100, and
 * PercentOkListener converts the edited text back to a fraction and returns it under the same key.
 * The soft keyboard is forced open when the dialog is built, and the InputMethodManager is handed
 * to the listener so it can close it again.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class PercentDialogFragment extends DialogFragment {
    EditText valueInput;
    double percentValue;
    /**
     * percentParam is a fraction, for example 0.25 for 25%.
     */
    public static PercentDialogFragment newInstance(double percentParam, String dialogType){
        Bundle args = new Bundle();
        args.putDouble("com.Veltelix.Return", percentParam);
        args.putString("com.Veltelix.dynamicType", dialogType);
        PercentDialogFragment frag = new PercentDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //What if the return double is present?
        percentValue = getArguments().getDouble("com.Veltelix.Return");
        String dialogType = getArguments().getString("com.Veltelix.dynamicType");

        LayoutInflater li = getActivity().getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialog_general_perecent_main, null);
        valueInput = (EditText) dialogView.findViewById(R.id.decimalValue);
        // Shown via String.valueOf, so 0.25 appears as "25.0"; a missing argument reads as 0.0 and
        // appears as "0.0".
        valueInput.setText(String.valueOf(percentValue*100.0));
        valueInput.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
        if (inputMethodManager != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
            // PercentOkListener does.
            inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    0
            );
        }
        // Only OK is offered, and only OK sends a value back.
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(dialogType)
                .setPositiveButton(android.R.string.ok, new PercentOkListener(this, inputMethodManager))
                .create();

    }

}
