/*
 * Writes the hour and minute picked in the end-time picker onto the dialog's agenda item, then
 * redraws the end label from the item's own AM/PM formatting.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        dialog.item.setEndHour(hour);
        dialog.item.setEndMinute(minute);
        dialog.endTimeView.setText(dialog.item.getEndTimeFormattedAmPm());
    }

    EndTimeSetListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
