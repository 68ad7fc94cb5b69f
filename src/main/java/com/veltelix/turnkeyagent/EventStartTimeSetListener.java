/*
 * Sets the event's start time from the picker, resets the end to one hour after it, and refreshes
 * both time views.
 */
package com.veltelix.turnkeyagent;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

final class EventStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		this.fragment.agendaItem.setStartHour(hourOfDay);
		this.fragment.agendaItem.setStartMinute(minute);
		
		// The start is cloned so that adding an hour leaves it in place; for example 23:30 gives
		// an end at 00:30 the next day, since add rolls the date over.
		Calendar endCal = (Calendar) this.fragment.agendaItem.getStart().clone();
		endCal.add(Calendar.HOUR_OF_DAY, 1);
		
		this.fragment.agendaItem.setEnd(endCal);
		
		this.fragment.startTimeView.setText(this.fragment.agendaItem.getStartTimeFormattedAmPm());
		this.fragment.endTimeView.setText(this.fragment.agendaItem.getEndTimeFormattedAmPm());
	}

	private final CreateEventDialog fragment;
	
	EventStartTimeSetListener(CreateEventDialog fragment)
	{
		this.fragment = fragment;
	}
}
