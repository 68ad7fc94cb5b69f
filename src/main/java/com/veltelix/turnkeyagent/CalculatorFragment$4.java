package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

// Rebuilds the sources whenever a source's text changes.
final class CalculatorFragment$4 implements TextWatcher {
    final CalculatorFragment calculator;

    CalculatorFragment$4(CalculatorFragment calcFrag) {
        calculator = calcFrag;
    }

    /**
     * Fires after every edit. updateSources() re-parses every row, not only the edited one.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        calculator.updateSources();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
