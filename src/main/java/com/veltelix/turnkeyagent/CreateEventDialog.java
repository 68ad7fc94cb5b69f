package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.AgendaItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CreateEventDialog extends DialogFragment {
	TextView dateView;
	TextView startTimeView;
	TextView endTimeView;
	TextView nameView;
	EditText descriptionInput;
	AutoCompleteTextView locationInput;
	DatePickerDialog datePicker;
	AgendaItem agendaItem;

	/**
	 * These are offsets in milliseconds that the date listener subtracts from the time until the
	 * event, placing reminders one day and thirty minutes before it; 86400000 is 24 × 60 × 60 ×
	 * 1000.
	 */
	long oneDayMillis = 86400000;
	long thirtyMinutesMillis = 30 * 60 * 1000;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Request code 12 expects a Date under "com.Veltelix.Return". Only the displayed text
		// changes, and agendaItem keeps its dates.
		case 12:
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			Date returnDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
			this.dateView.setText(df.format(returnDate));
			break;
		}
	}

	/**
	 * Fills the arguments read back in onCreateDialog; the name goes under the key title, which is
	 * put into both the name view and the item.
	 */
	public static CreateEventDialog newInstance(String name, String location, String description) {
		Bundle args = new Bundle();
		CreateEventDialog fragment = new CreateEventDialog();
		args.putString("title", name);
		args.putString("location", location);
		args.putString("description", description);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View addListItemView = inflater.inflate(R.layout.dialog_create_to_do_list_component, null);

		((TextView)addListItemView.findViewById(R.id.diagTextView)).setText("Please enter the details of your new event into the following fields");
		this.nameView = (TextView) addListItemView.findViewById(R.id.eventNameEditText);
		this.descriptionInput = (EditText) addListItemView.findViewById(R.id.eventDescriptionEditText);
		this.locationInput = (AutoCompleteTextView) addListItemView.findViewById(R.id.autoCompleteTextViewEventLocation);
		locationInput.setAdapter(new AddressAutoCompleteAdapter(getActivity(), R.layout.list_item_auto_complete));

		// A new item is built every time the dialog is created, with text fields filled from the
		// arguments, or empty when none were given.
		Bundle args = getArguments();
		String title = args == null ? "" : args.getString("title", "");
		String description = args == null ? "" : args.getString("description", "");
		String location = args == null ? "" : args.getString("location", "");
		this.nameView.setText(title);
		this.descriptionInput.setText(description);
		this.locationInput.setText(location);
		this.agendaItem = new AgendaItem();
		this.agendaItem.setTitle(title);
		this.agendaItem.setDescription(description);
		this.agendaItem.setLocation(location);

		// Calendar.getInstance gives the current time, so a new event starts now; end is a
		// separate instance so the two can be changed apart, for example a start at 14:05 gives an
		// end at 15:05.
		Calendar start = Calendar.getInstance();
		this.agendaItem.setStart(start);

		Calendar end = Calendar.getInstance();
		end.add(Calendar.HOUR_OF_DAY, 1);
		this.agendaItem.setEnd(end);

		this.startTimeView = (TextView) addListItemView.findViewById(R.id.eventTimeStartClickableTextView);
		this.startTimeView.setText(this.agendaItem.getStartTimeFormattedAmPm());
		// Each listener holds this fragment and reads and writes agendaItem and the views through
		// its package-level fields, so these must be set before the dialog is returned.
		this.startTimeView.setOnClickListener(new EventStartTimeClickListener(this));

		this.endTimeView = (TextView) addListItemView.findViewById(R.id.eventTimeEndClickableTextView);
		this.endTimeView.setText(this.agendaItem.getEndTimeFormattedAmPm());
		this.endTimeView.setOnClickListener(new EventEndTimeClickListener(this));

		this.dateView = (TextView) addListItemView.findViewById(R.id.createEventDate);
		this.dateView.setText(this.agendaItem.getDateFormatted());
		this.dateView.setOnClickListener(new EventDateClickListener(this));

		// Save is a DialogInterface listener, so the dialog closes after CreateEventSaveListener
		// runs; Cancel sends nothing to the target.
		return new AlertDialog.Builder(getActivity())
				.setView(addListItemView)
				.setTitle("Create a new Event?")
				.setPositiveButton("Save", new CreateEventSaveListener(this))
				.setNegativeButton("Cancel", null)
				.create();
	}


	public void scheduleNotification(Context context, long delay, String title, String text){
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.logo_512_white_transparent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		Intent intent = new Intent(context, ActivityAgent.class);
		// Each reminder takes its trigger time as its request code, so FLAG_CANCEL_CURRENT only
		// replaces the PendingIntents of a reminder set for the same moment.
		int requestCode = (int) (SystemClock.elapsedRealtime() + delay);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationBuilder.setContentIntent(pendingIntent);
		Notification notification = notificationBuilder.build();

		Intent notificationIntent = new Intent(context, ToDoReceiver.class);
		notificationIntent.putExtra(ToDoReceiver.NOTIFICATION_ID, 0);
		notificationIntent.putExtra(ToDoReceiver.NOTIFICATION, notification);
		PendingIntent broadcastSender = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// ELAPSED_REALTIME_WAKEUP counts from boot, the same base used for requestCode; with a
		// delay of 3600000 the alarm fires one hour after this call and wakes the device.
		long futureInMillis = SystemClock.elapsedRealtime() + delay;
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, broadcastSender);
	}
}
