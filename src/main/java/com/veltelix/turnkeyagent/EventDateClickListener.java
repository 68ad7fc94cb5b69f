/*
 * Opens a date picker preset to the event's current start date and keeps it in the fragment's
 * datePicker field; the chosen date goes to EventDateSetListener.
 */
package com.veltelix.turnkeyagent;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class EventDateClickListener implements View.OnClickListener {
	public void onClick(View v) {
		this.fragment.datePicker = new DatePickerDialog(this.fragment.getActivity(),
                new EventDateSetListener(this.fragment),
				this.fragment.agendaItem.getStart().get(Calendar.YEAR),
				this.fragment.agendaItem.getStart().get(Calendar.MONTH),
				this.fragment.agendaItem.getStart().get(Calendar.DAY_OF_MONTH)
				);
		this.fragment.datePicker.show();
	}

	private final CreateEventDialog fragment;
	
	EventDateClickListener(CreateEventDialog fragment) {
		this.fragment = fragment;
	}
}
