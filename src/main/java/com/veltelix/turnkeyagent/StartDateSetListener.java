/*
 * Moves both the start and end calendars to the picked day, keeping the event on a single date,
 * then redraws the date label.
 */
package com.veltelix.turnkeyagent;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        final Calendar start = dialog.item.getStart();
        final Calendar end = dialog.item.getEnd();
        // set(year, month, day) leaves hour and minute alone, so the event's times carry over to
        // the new date.
        start.set(year, month, day);
        end.set(year, month, day);
        dialog.dateView.setText(dialog.item.getDateFormatted());
    }

    StartDateSetListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
