/*
 * Opens a time picker seeded with the event's current end hour and minute, using a 24-hour clock
 * only when the device is set to one; the chosen time goes to the end-time set listener.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class EndTimePickerListener implements View.OnClickListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onClick(View v) {
        final TimePickerDialog picker = new TimePickerDialog(dialog.getActivity(),
                new EndTimeSetListener(dialog),
                dialog.item.getEndHour(),
                dialog.item.getEndMinute(),
                DateFormat.is24HourFormat(dialog.getActivity()));
        picker.setTitle("Select Time");
        picker.show();
    }

    EndTimePickerListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
