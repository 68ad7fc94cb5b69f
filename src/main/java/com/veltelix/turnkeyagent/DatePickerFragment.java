/*
 * Dialog fragment that asks the user for a date. newInstance stores the starting Date in the
 * arguments, and onCreateDialog opens a DatePickerDialog preset to that date. When the user picks
 * a date, onDateSet sends it to the target fragment's onActivityResult with RESULT_OK under the
 * "com.Veltelix.Return" extra. The calendar built in onCreateDialog is reused in onDateSet.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks the user for a date
 */
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Date date;
    private Calendar calendar;

    /**
     * The date must not be null, because onCreateDialog passes it straight to Calendar.setTime.
     */
    public static DatePickerFragment newInstance(Date date) {
        Bundle args = new Bundle();
        args.putSerializable("com.Veltelix.date", date);

        DatePickerFragment fdp = new DatePickerFragment();
        fdp.setArguments((args));
        return fdp;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        date = (Date) getArguments().getSerializable("com.Veltelix.date");
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Calendar months start at zero, as DatePickerDialog's do, so month passes through
        // unchanged. set(year, month, day) changes only those three fields, so the original date's
        // time of day is kept.
        calendar.set(year, month, day);
        date = calendar.getTime();

        // Without a target fragment, the chosen date is kept only in the date field.
        if(getTargetFragment() == null) return;

        Intent intent = new Intent();
        intent.putExtra("com.Veltelix.Return", date);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
