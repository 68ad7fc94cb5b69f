/*
 * Opens a state picker. It builds a checked list from the state_full array and keeps a reference
 * to the list in the calculator, so StateItemClickListener can find it. StateItemClickListener
 * updates the tax estimate on each pick, and the "Ok" button applies it through
 * StateDialogOkListener.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class StateDialogClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    StateDialogClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        AlertDialog.Builder builder = new AlertDialog.Builder(calculator.getActivity());
        builder.setTitle(calculator.dynamicType);
        LayoutInflater inflater = calculator.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(
                R.layout.dialog_state, null);
        // The calculator's stateList field is replaced each time the picker opens, so the item
        // listener always works on the list that is showing.
        calculator.stateList = dialogView.findViewById(R.id.stateList);
        String[] choices = calculator.getResources().getStringArray(R.array.state_full);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(calculator.getActivity(),
                android.R.layout.simple_list_item_checked, android.R.id.text1, choices);
        calculator.stateList.setAdapter(arrayAdapter);
        // The list allows multiple choices, but StateItemClickListener unchecks the earlier pick,
        // so one state is left checked at a time.
        calculator.stateList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        calculator.stateList.setOnItemClickListener(new StateItemClickListener(calculator));
        builder.setView(dialogView) // Add action buttons
                .setPositiveButton("Ok", new StateDialogOkListener(calculator));
        // There is no negative button, so the dialog leaves only through "Ok" or a cancel, such as
        // Back or a tap outside.
        builder.show();
    }
}
