/*
 * Shows or hides one row's dates layout to match that row's spinner choice, adjusts the fragment's
 * dynamicEndDateText, then saves factors. An instance holds the row view, spinner and layout it
 * was given at construction.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

final class ToggleSpinnerListenerB implements AdapterView.OnItemSelectedListener {
    private final RadarSearchInputsFragment owner;
    private final View rootView;
    private final Spinner spinner;
    private final LinearLayout layout;

    ToggleSpinnerListenerB(RadarSearchInputsFragment inputsFragment, View row, Spinner rowSpinner, LinearLayout datesLayout) {
        owner = inputsFragment;
        rootView = row;
        spinner = rowSpinner;
        layout = datesLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        rootView.findViewById(R.id.input_New_Source);
        // Positions 1, 2 and 4 show the layout, and 0 and 3 hide it. dynamicEndDateText stays
        // visible for 0 to 3 and is hidden only for 4. Because that text belongs to the owner, not
        // the row, the latest selection decides its state. Any other position changes nothing and
        // skips the save.
        switch (spinner.getSelectedItemPosition()) {
            case 0 :
                owner.dynamicEndDateText.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                owner.saveFactors();
                break;
            case 1 :
                owner.dynamicEndDateText.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                owner.saveFactors();
                break;
            case 2 :
                owner.dynamicEndDateText.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                owner.saveFactors();
                break;
            case 3 :
                owner.dynamicEndDateText.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                owner.saveFactors();
                break;
            case 4 :
                layout.setVisibility(View.VISIBLE);
                owner.dynamicEndDateText.setVisibility(View.GONE);
                owner.saveFactors();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
