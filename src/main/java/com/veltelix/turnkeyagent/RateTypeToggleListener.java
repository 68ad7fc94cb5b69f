/*
 * Switches the property tax field's labels between a yearly dollar amount and a percentage as the
 * checkbox is toggled.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class RateTypeToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final RadarSearchInputsFragment fragment;

    RateTypeToggleListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Checked shows "$" before the value and "/year" after it; unchecked clears the prefix and
        // shows "%". No fragment field is written here.
        if (isChecked) {
            fragment.propertyTaxPrefixText.setText("$");
            fragment.propertyTaxSuffixText.setText("/year");
        } else {
            fragment.propertyTaxPrefixText.setText("");
            fragment.propertyTaxSuffixText.setText("%");
        }
    }
}
