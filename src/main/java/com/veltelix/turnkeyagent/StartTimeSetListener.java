/*
 * Stores the picked start time, resets the end to one hour later, then redraws both labels.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        dialog.item.setStartHour(hour);
        dialog.item.setStartMinute(minute);
        // Cloned so the end calendar is a separate object from the start; adding an hour carries
        // into the date, so a start of 23:30 gives an end of 00:30 the next day.
        final Calendar newEnd = (Calendar) dialog.item.getStart().clone();
        // automatically adjust the end time to be one hour after begin by default
        newEnd.add(Calendar.HOUR_OF_DAY, 1);
        dialog.item.setEnd(newEnd);
        dialog.startTimeView.setText(dialog.item.getStartTimeFormattedAmPm());
        dialog.endTimeView.setText(dialog.item.getEndTimeFormattedAmPm());
    }

    StartTimeSetListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
