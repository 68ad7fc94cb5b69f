/*
 * Shows one agenda item in a read-only dialog that the user can unlock for editing, and returns
 * the item to a target fragment as saved or deleted. The item travels in the fragment arguments,
 * is unpacked in onCreateDialog, and is then shared with small listener classes through
 * package-private fields. Those listeners open pickers that write times and dates onto the item,
 * and the Save and Delete buttons both end in sendResult.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;

public final class EventDetailsDialog extends DialogFragment {
    /**
     * The views and item are package-private because the edit, picker, save and delete listeners
     * read and write them directly; they are set only once onCreateDialog has run.
     */
    EditText descriptionEdit;
    AutoCompleteTextView locationEdit;
    TextView titleEdit;

    private Entity<AgendaItem> entity;
    AgendaItem item;

    TextView startTimeView;
    TextView endTimeView;
    TextView dateView;

    /**
     * Kept here because the date picker listener stores the picker it opens in this field.
     */
    DatePickerDialog datePicker;

    /**
     * Putting the entity in the arguments bundle, rather than a field, lets onCreateDialog read it
     * again when the framework recreates the fragment.
     */
    public static EventDetailsDialog newInstance(Entity<AgendaItem> item) {
        final Bundle args = new Bundle();
        args.putParcelable("AgendaItem", item);
        final EventDetailsDialog fragment = new EventDetailsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the entity to the target fragment with RESULT_OK; the delete flag is stored under
     * the key "true", false for Save and true for Delete. With no target fragment the call does
     * nothing.
     */
    void sendResult(boolean delete) {
        if (getTargetFragment() == null) return;

        final Intent i = new Intent();
        Bundle bun = new Bundle();
        bun.putParcelable("AgendaItem", entity);
        bun.putBoolean("true", delete);
        i.putExtras(bun);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        entity = getArguments().getParcelable("AgendaItem");
        item = entity.getValue();

        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_view_event_to_do_list_component, null);
        titleEdit = (EditText) dialogView.findViewById(R.id.eventNameEditText);
        descriptionEdit = (EditText) dialogView.findViewById(R.id.eventDescriptionEditText);
        locationEdit = (AutoCompleteTextView) dialogView.findViewById(R.id.autoCompleteTextViewEventLocation);
        AddressAutoCompleteAdapter addressAutoCompleteAdapter = new AddressAutoCompleteAdapter(getActivity(),
                R.layout.list_item_auto_complete);
        locationEdit.setAdapter(addressAutoCompleteAdapter);

        descriptionEdit.setText(item.getDescription());
        titleEdit.setText(item.getTitle());
        locationEdit.setText(item.getLocation());
        // All fields start disabled and not focusable in touch mode; only the edit button
        // re-enables them, which also gates the time and date pickers.
        titleEdit.setFocusableInTouchMode(false);
        titleEdit.setEnabled(false);
        descriptionEdit.setFocusableInTouchMode(false);
        descriptionEdit.setEnabled(false);
        locationEdit.setFocusableInTouchMode(false);
        locationEdit.setEnabled(false);

        Button enableEditButton = (Button) dialogView.findViewById(R.id.fancyButtonEditToDoListEvent);
        enableEditButton.setOnClickListener(new EnableEditingListener(this));

        startTimeView = (TextView) dialogView.findViewById(R.id.eventTimeStartClickableTextView);
        startTimeView.setText(item.getStartTimeFormattedAmPm());
        startTimeView.setFocusableInTouchMode(false);
        startTimeView.setEnabled(false);
        startTimeView.setOnClickListener(new StartTimePickerListener(this));

        endTimeView = (TextView) dialogView.findViewById(R.id.eventTimeEndClickableTextView);
        endTimeView.setText(item.getEndTimeFormattedAmPm());
        endTimeView.setFocusableInTouchMode(false);
        endTimeView.setEnabled(false);
        endTimeView.setOnClickListener(new EndTimePickerListener(this));

        dateView = (TextView) dialogView.findViewById(R.id.createEventDate);
        dateView.setText(item.getDateFormatted());
        dateView.setFocusableInTouchMode(false);
        dateView.setEnabled(false);
        dateView.setOnClickListener(new StartDatePickerListener(this));

        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(item.getTitle())
                .setNeutralButton("Cancel", new CancelEventListener(this))
                .setNegativeButton("Delete", new DeleteEventListener(this))
                .setPositiveButton("Save", new SaveEventListener(this))
                .create();
    }
}
