/*
 * Shows or hides one row's dates layout to match that row's spinner choice, then has the fragment
 * save its factors. An instance holds the row view, spinner and layout it was given at
 * construction.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

final class ToggleSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final RadarSearchInputsFragment owner;
    private final View rootView;
    private final Spinner spinner;
    private final LinearLayout layout;

    ToggleSpinnerListener(RadarSearchInputsFragment inputsFragment, View row, Spinner rowSpinner, LinearLayout datesLayout) {
        owner = inputsFragment;
        rootView = row;
        spinner = rowSpinner;
        layout = datesLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        rootView.findViewById(R.id.input_New_Source);
        // Positions 1, 2 and 4 show the layout, and 0 and 3 hide it. Each of these cases calls
        // saveFactors after the change; any other position does nothing, not even a save.
        switch (spinner.getSelectedItemPosition()) {
            case 0 :
                layout.setVisibility(View.GONE);
                owner.saveFactors();
                break;
            case 1 :
                layout.setVisibility(View.VISIBLE);
                owner.saveFactors();
                break;
            case 2 :
                layout.setVisibility(View.VISIBLE);
                owner.saveFactors();
                break;
            case 3 :
                layout.setVisibility(View.GONE);
                owner.saveFactors();
                break;
            case 4 :
                layout.setVisibility(View.VISIBLE);
                owner.saveFactors();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
