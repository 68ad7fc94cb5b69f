/*
 * Writes the picked end hour and minute into the shared AgendaItem and refreshes the end time
 * view; unlike a start change, the start time stays as it is.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class EventEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		this.fragment.agendaItem.setEndHour(hourOfDay);
		this.fragment.agendaItem.setEndMinute(minute);
		
		this.fragment.endTimeView.setText(this.fragment.agendaItem.getEndTimeFormattedAmPm());
	}

	private final CreateEventDialog fragment;

	EventEndTimeSetListener(CreateEventDialog fragment) {
		this.fragment = fragment;
	}
}
