/*
 * Opens a time picker preset to the event's start hour and minute, in 24-hour mode when the device
 * setting asks for it, and hands the choice to EventStartTimeSetListener.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

final class EventStartTimeClickListener implements View.OnClickListener {
	public void onClick(View v) {
		TimePickerDialog dlg = new TimePickerDialog(
				this.fragment.getActivity(), 
				new EventStartTimeSetListener(this.fragment), 
				this.fragment.agendaItem.getStartHour(), 
				fragment.agendaItem.getStartMinute(), 
				DateFormat.is24HourFormat(this.fragment.getActivity()));
		dlg.setTitle("Select Time");
		dlg.show();
	}

	private final CreateEventDialog fragment;
	
	EventStartTimeClickListener(CreateEventDialog fragment)
	{
		this.fragment = fragment;
	}
}
