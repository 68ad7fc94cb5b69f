/*
 * Opens a date picker preset to the item's start date and keeps it in the dialog's datePicker
 * field. Calendar months are zero-based, as DatePickerDialog expects, so the value passes through
 * unchanged.
 */
package com.veltelix.turnkeyagent;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class StartDatePickerListener implements View.OnClickListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.datePicker = new DatePickerDialog(dialog.getActivity(),
                new StartDateSetListener(dialog),
                dialog.item.getStart().get(Calendar.YEAR),
                dialog.item.getStart().get(Calendar.MONTH),
                dialog.item.getStart().get(Calendar.DATE));
        dialog.datePicker.show();
    }

    StartDatePickerListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
