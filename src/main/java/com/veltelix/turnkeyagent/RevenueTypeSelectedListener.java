/*
 * Handles a type choice on a revenue row's spinner. Positions 0 to 3 first rebuild every source
 * through updateSources, and every position then recalculates and redraws the pie chart.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

final class RevenueTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final CalculatorFragment calculator;
    final View entryView;
    final Spinner spinner;

    RevenueTypeSelectedListener(CalculatorFragment calcFrag, View view, Spinner spinner) {
        calculator = calcFrag;
        entryView = view;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        entryView.findViewById(R.id.input_New_Source);
        switch (spinner.getSelectedItemPosition()) {
            case 0: {
                calculator.updateSources();
                break;
            }
            case 1: {
                calculator.updateSources();
                break;
            }
            case 2: {
                calculator.updateSources();
                break;
            }
            case 3: {
                calculator.updateSources();
                break;
            }
        }
        // For positions 0 to 3 this repeats the recalculation and redraw that updateSources has
        // already done. For any other position it is the only refresh of the results.
        calculator.recalculate();
        calculator.refreshPieChart();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }


}
