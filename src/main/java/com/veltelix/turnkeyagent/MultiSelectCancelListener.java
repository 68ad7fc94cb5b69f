/*
 * Cancel button of the spinner's multi-select dialog. It puts the spinner's own text back as the
 * adapter's only entry and copies savedSelection over selection, discarding checks made since the
 * last OK; both arrays must be the same length.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class MultiSelectCancelListener implements DialogInterface.OnClickListener {
    private final MultiSelectionSpinner spinner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MultiSelectionSpinner multiSelectionSpinner = spinner;
        multiSelectionSpinner.spinnerAdapter.clear();
        multiSelectionSpinner.spinnerAdapter.add(multiSelectionSpinner.spinnerText);
        System.arraycopy(multiSelectionSpinner.savedSelection, 0, multiSelectionSpinner.selection, 0, multiSelectionSpinner.savedSelection.length);
    }

    MultiSelectCancelListener(MultiSelectionSpinner multiSelectionSpinner) {
        spinner = multiSelectionSpinner;
    }
}
