/*
 * Opens a state picker dialog from the property tax calculator button. Each click inflates a new
 * list, stores it in the fragment's stateList field, fills it from the state_full array and
 * attaches StateItemClickListener2 with the shared tax calculator. The Ok button hands off to
 * StateOkListener, which applies the selection.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class StatePickerClickListener implements View.OnClickListener {

    private final MortgageCalculatorDialog fragment;

    private final ItemCostCalculator taxCalculator;


    StatePickerClickListener(final MortgageCalculatorDialog fragment,
                                             final ItemCostCalculator taxCalculator) {

        this.fragment = fragment;
        this.taxCalculator = taxCalculator;

    }


    @Override
    public final void onClick(final View v) {

        MortgageCalculatorDialog fragment = this.fragment;
        ItemCostCalculator taxCalculator = this.taxCalculator;

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // Reuses the mortgage dialog's own title.
        builder.setTitle(fragment.dialogTitle);

        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();

        View stateLayout = layoutInflater.inflate(R.layout.dialog_state, null);
        // Replaces the fragment's previous list reference, which StateItemClickListener2 reads on
        // each tap.
        fragment.stateList = (ListView) stateLayout.findViewById(R.id.stateList);

        // Populate list
        Resources resources = fragment.getResources();
        String[] states = resources.getStringArray(R.array.state_full);

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
                fragment.getActivity(),
                android.R.layout.simple_list_item_checked,
                android.R.id.text1, states);

        fragment.stateList.setAdapter(stateAdapter);
        // Multiple choice mode, but the item listener unchecks the previous index so only one row
        // stays checked.
        fragment.stateList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        fragment.stateList.setOnItemClickListener(new StateItemClickListener2(fragment, taxCalculator));

        builder.setView(stateLayout);

        // No cancel button is set; leaving any other way changes the selection fields but not the
        // property tax.
        builder.setPositiveButton("Ok", new StateOkListener(fragment));

        builder.show();

    }

}
