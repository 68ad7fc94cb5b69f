/*
 * Opens a time picker preset to the event's end hour and minute, in 24-hour mode when the device
 * setting asks for it, and hands the choice to EventEndTimeSetListener.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class EventEndTimeClickListener implements View.OnClickListener {
	public void onClick(View v) {
		TimePickerDialog dlg = new TimePickerDialog(
				this.fragment.getActivity(), 
				new EventEndTimeSetListener(this.fragment), 
				this.fragment.agendaItem.getEndHour(), 
				fragment.agendaItem.getEndMinute(), 
				DateFormat.is24HourFormat(this.fragment.getActivity()));
		dlg.setTitle("Select Time");
		dlg.show();
	}

	private final CreateEventDialog fragment;

	EventEndTimeClickListener(CreateEventDialog fragment) {
		this.fragment = fragment;
	}
}
