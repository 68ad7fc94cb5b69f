/*
 * Adds one expense row to the calculator each time its button is tapped. It shows a non-cancelable
 * label dialog titled "Expense" and, in the same call, inflates a row holding a source spinner, a
 * text field and a remove button, each wired to its own listener. The row is placed in
 * dynamicExpenseLayout and recorded in expenseViews, and RemoveExpenseClickListener later takes it
 * out of both.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

final class AddExpenseClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;
    private final FragmentManager fragmentManager;

    AddExpenseClickListener(CalculatorFragment calculator, FragmentManager fragmentManager) {
        this.calculator = calculator;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        FragmentManager fm = fragmentManager;
        LabelDialogFragment dialog = LabelDialogFragment.newInstance("Expense");
        // The dialog's result goes to whichever fragment sits in frame_container_1 when the tap
        // happens, under request code 20.
        dialog.setTargetFragment(fm.findFragmentById(R.id.frame_container_1), 20);
        dialog.setCancelable(false);
        // show only schedules the dialog, so the row below is built and added before the dialog
        // appears.
        dialog.show(fm, "general");
        LayoutInflater inflater = (LayoutInflater) calculator.getActivity()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.future_value_calc_dynamic_item, null);
        calculator.dynamicExpenseLayout.addView(addView);
        // Each new row overwrites this shared field, so it points at the hint view of the most
        // recently added row.
        calculator.sourceHintLayout = addView.findViewById(R.id.input_Hint);
        final Spinner spinner = addView.findViewById(R.id.dynamicSpinner);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(calculator.getActivity(),
                R.array.future_value_dynamic_source, R.layout.calculator_spinner_text);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        // The spinner listener gets the row and spinner so it can change this row alone when a
        // source type is picked.
        spinner.setOnItemSelectedListener(new ExpenseTypeSelectedListener(calculator, addView, spinner));
        EditText editText = addView.findViewById(R.id.input_New_Source);
        editText.addTextChangedListener(new ExpenseTextWatcher(calculator));
        Button b = addView.findViewById(R.id.removeSource);
        b.setOnClickListener(new RemoveExpenseClickListener(calculator, addView));
        // expenseViews has to stay in step with the visible rows, since removal takes a row out of
        // the layout and this list together.
        calculator.expenseViews.add(addView);
    }
}
