/*
 * Moves the event's start and end to the picked day, refreshes the date view, and schedules two
 * reminders relative to the new start.
 */
package com.veltelix.turnkeyagent;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class EventDateSetListener implements DatePickerDialog.OnDateSetListener {

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		Calendar start = this.fragment.agendaItem.getStart();
		Calendar end = this.fragment.agendaItem.getEnd();

		// set(year, month, day) changes only those fields, so hours and minutes picked earlier
		// stay as they were.
		start.set(year, monthOfYear, dayOfMonth);
		end.set(year, monthOfYear, dayOfMonth);

		this.fragment.dateView.setText(this.fragment.agendaItem.getDateFormatted());

		Long eventLong = start.getTimeInMillis();
		// scheduleNotification expects a delay from now, not an absolute time
		long untilEvent = eventLong - System.currentTimeMillis();

		// For example, with the event 3 days away untilEvent is 259200000, and the reminders come
		// after 172800000 ms (two days) and after 257400000 ms.
		this.fragment.scheduleNotification(this.fragment.getActivity(), untilEvent - this.fragment.oneDayMillis, this.fragment.nameView.getText().toString(), this.fragment.descriptionInput.getText().toString());
		this.fragment.scheduleNotification(this.fragment.getActivity(), untilEvent - this.fragment.thirtyMinutesMillis, this.fragment.nameView.getText().toString(), this.fragment.descriptionInput.getText().toString());
	}

	private final CreateEventDialog fragment;

	EventDateSetListener(CreateEventDialog fragment) {
		this.fragment = fragment;
	}
}
