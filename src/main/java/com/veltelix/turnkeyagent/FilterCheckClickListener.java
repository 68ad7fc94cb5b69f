/*
 * One shared click handler for every filter checkbox. It maps the clicked box's id to its slot in
 * the fragment's filterFlags and valueViews and stores the box's new ticked state there. For the
 * count, year and days slots it also adds or removes the label's '+' or '<' mark. For Sale and For
 * Rent are kept mutually exclusive by unticking the other box and clearing its flag directly.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.CheckBox;

final class FilterCheckClickListener implements android.view.View.OnClickListener {
    private final MapSearchFilterFragment filterFragment;
    private final CheckBox forRentCheckBox;
    private final CheckBox forSaleCheckBox;

    @Override
    public final void onClick(View v) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        CheckBox forRentCheckBox = this.forRentCheckBox;
        CheckBox forSaleCheckBox = this.forSaleCheckBox;
        int flagIndex = 0;
        switch (v.getId()) {
            case R.id.checkBoxBathrooms:
                flagIndex = 1;
                break;
            case R.id.checkBoxBedrooms:
                flagIndex = 0;
                break;
            case R.id.checkBoxCondo:
                flagIndex = 5;
                break;
            case R.id.checkBoxDaysOnTurnkey:
                flagIndex = 13;
                break;
            case R.id.checkBoxForRent:
                // setChecked does not fire the other box's OnClickListener, so For Sale's slot 9
                // has to be cleared here, or both listing flags could stay true.
                forSaleCheckBox.setChecked(false);
                filterFragment.filterFlags[9] = false;
                flagIndex = 14;
                break;
            case R.id.checkBoxForSale:
                // Mirrors the For Rent case: untick For Rent and clear its slot 14 by hand.
                forRentCheckBox.setChecked(false);
                filterFragment.filterFlags[14] = false;
                flagIndex = 9;
                break;
            case R.id.checkBoxLotsLand:
                flagIndex = 8;
                break;
            case R.id.checkBoxMultifamily:
                flagIndex = 7;
                break;
            case R.id.checkBoxParking:
                flagIndex = 2;
                break;
            case R.id.checkBoxSingleFamily:
                flagIndex = 4;
                break;
            case R.id.checkBoxSingleStory:
                flagIndex = 3;
                break;
            case R.id.checkBoxPending:
                flagIndex = 10;
                break;
            case R.id.checkBoxForeclosure:
                flagIndex = 11;
                break;
            case R.id.checkBoxTownHouse:
                flagIndex = 6;
                break;
            case R.id.checkBoxYearBuilt:
                flagIndex = 12;
                break;
        }
        // Only slots 0, 1, 2, 12 and 13 have a label in valueViews; the rest are null, which is
        // why every label edit below is limited to those slots.
        boolean isChecked = ((CheckBox) v).isChecked();
        filterFragment.filterFlags[flagIndex] = isChecked;
        if (isChecked) {
            if (flagIndex == 13) {
                filterFragment.valueViews[flagIndex].setText(filterFragment.valueViews[flagIndex].getText().toString().replace("<", ""));
            }
            else if (flagIndex == 0 || flagIndex == 1 || flagIndex == 2 || flagIndex == 12) {
                // When ticked, the '+' is dropped, so '3+' reads '3'; an 'Any' label is left
                // unchanged.
                filterFragment.valueViews[flagIndex].setText(filterFragment.valueViews[flagIndex].getText().toString().replace("+", ""));
            }
        }
        else if (flagIndex == 13) {
            // An 'Any' label becomes '<Any'; buildSearchParams strips '<' before it tests for
            // 'Any'.
            filterFragment.valueViews[flagIndex].setText("<" + String.valueOf(filterFragment.valueViews[flagIndex].getText()));
        }
        else if (flagIndex == 0 || flagIndex == 1 || flagIndex == 2 || flagIndex == 12) {
            // When unticked, '+' is appended, so '3' becomes '3+' and 'Any' becomes 'Any+';
            // buildSearchParams strips '+' first, so it still reads the latter as Any.
            filterFragment.valueViews[flagIndex].setText(filterFragment.valueViews[flagIndex].getText() + "+");
        }
    }

    FilterCheckClickListener(MapSearchFilterFragment filterFragment, CheckBox forRentCheckBox, CheckBox forSaleCheckBox) {
        this.filterFragment = filterFragment;
        this.forRentCheckBox = forRentCheckBox;
        this.forSaleCheckBox = forSaleCheckBox;
    }
}
