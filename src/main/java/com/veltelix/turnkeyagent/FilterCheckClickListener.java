package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.CheckBox;

/**
 * Maps each checkbox by view id to its filterFlags index and stores the box's new checked state
 * there.
 */
final class FilterCheckClickListener implements android.view.View.OnClickListener {
    private final MapSearchFilterFragment filterFragment;
    private final CheckBox forRentCheckBox;
    private final CheckBox forSaleCheckBox;

    @Override
    public final void onClick(View v) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        CheckBox forRentCheckBox = this.forRentCheckBox;
        CheckBox forSaleCheckBox = this.forSaleCheckBox;
        int checked = 0;
        switch (v.getId()) {
            case R.id.checkBoxBathrooms:
                checked = 1;
                break;
            case R.id.checkBoxBedrooms:
                checked = 0;
                break;
            case R.id.checkBoxCondo:
                checked = 5;
                break;
            case R.id.checkBoxDaysOnTurnkey:
                checked = 13;
                break;
            case R.id.checkBoxForRent:
                // setChecked does not fire click listeners, so the opposite flag is cleared here
                // by hand to keep For Rent and For Sale exclusive.
                forSaleCheckBox.setChecked(false);
                filterFragment.filterFlags[9] = false;
                checked = 14;
                break;
            case R.id.checkBoxForSale:
                forRentCheckBox.setChecked(false);
                filterFragment.filterFlags[14] = false;
                checked = 9;
                break;
            case R.id.checkBoxLotsLand:
                checked = 8;
                break;
            case R.id.checkBoxMultifamily:
                checked = 7;
                break;
            case R.id.checkBoxParking:
                checked = 2;
                break;
            case R.id.checkBoxSingleFamily:
                checked = 4;
                break;
            case R.id.checkBoxSingleStory:
                checked = 3;
                break;
            case R.id.checkBoxPending:
                checked = 10;
                break;
            case R.id.checkBoxForeclosure:
                checked = 11;
                break;
            case R.id.checkBoxTownHouse:
                checked = 6;
                break;
            case R.id.checkBoxYearBuilt:
                checked = 12;
                break;
        }
        boolean isChecked = ((CheckBox) v).isChecked();
        filterFragment.filterFlags[checked] = isChecked;
        // Ticking makes the readout exact by removing "+" (bedrooms, bathrooms, parking, year
        // built) or "<" (days). Unticking adds the marker back, so "3" becomes "3+". Other indexes
        // have no readout, and their valueViews entries are null.
        if (isChecked) {
            if (checked == 13) {
                filterFragment.valueViews[checked].setText(filterFragment.valueViews[checked].getText().toString().replace("<", ""));
            }
            else if (checked == 0 || checked == 1 || checked == 2 || checked == 12) {
                filterFragment.valueViews[checked].setText(filterFragment.valueViews[checked].getText().toString().replace("+", ""));
            }
        }
        else if (checked == 13) {
            filterFragment.valueViews[checked].setText("<" + String.valueOf(filterFragment.valueViews[checked].getText()));
        }
        else if (checked == 0 || checked == 1 || checked == 2 || checked == 12) {
            filterFragment.valueViews[checked].setText(filterFragment.valueViews[checked].getText() + "+");
        }
    }

    FilterCheckClickListener(MapSearchFilterFragment filterFragment, CheckBox forRentCheckBox, CheckBox forSaleCheckBox) {
        this.filterFragment = filterFragment;
        this.forRentCheckBox = forRentCheckBox;
        this.forSaleCheckBox = forSaleCheckBox;
    }
}
