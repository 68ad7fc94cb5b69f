/*
 * OK button of the multi-select dialog. It copies selection into savedSelection, making it the
 * state that Cancel later restores, then passes the selected strings to the spinner's listener,
 * which must therefore be set.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class MultiSelectOkListener implements DialogInterface.OnClickListener {
    private final MultiSelectionSpinner spinner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MultiSelectionSpinner multiSelectionSpinner = spinner;
        System.arraycopy(multiSelectionSpinner.selection, 0, multiSelectionSpinner.savedSelection, 0, multiSelectionSpinner.selection.length);
        multiSelectionSpinner.getSelectedIndices();
        multiSelectionSpinner.listener.onSelectionChanged(multiSelectionSpinner.getSelectedStrings());
    }

    MultiSelectOkListener(MultiSelectionSpinner multiSelectionSpinner) {
        spinner = multiSelectionSpinner;
    }
}
