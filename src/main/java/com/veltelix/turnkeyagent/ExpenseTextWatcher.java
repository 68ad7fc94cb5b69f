/*
 * Attached to a revenue or expense row field, it hands each finished edit to
 * CalculatorFragment.updateSources.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

// Rebuilds the sources whenever a source's text changes.
final class ExpenseTextWatcher implements TextWatcher {
    final CalculatorFragment calculator;

    ExpenseTextWatcher(CalculatorFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // updateSources re-parses every row, so an empty amount in any row can make this call
        // throw.
        calculator.updateSources();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
