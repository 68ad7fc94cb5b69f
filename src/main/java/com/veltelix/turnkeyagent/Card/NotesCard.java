/*
 * Builds an expanded notes card for one listing: it fetches any saved note from the authenticated
 * API when created and posts the edited text back through SaveNotesClickListener. Both network
 * calls report through this card's callbacks. noteCallback fills the box only if it is still
 * empty, and saveCallback shows a toast on success. A text watcher shows how many of 2000
 * characters remain and turns red below zero.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.Note;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotesCard extends ExpandCard {
    EditText notesInput;
    private Context context;

    /**
     * The empty-input check keeps any text typed before the reply arrives from being replaced;
     * failed or unsuccessful replies leave the UI unchanged.
     */
    private final Callback<Note> noteCallback = new Callback<Note>() {
        @Override
        public final void onResponse(final Call<Note> call, final Response<Note> response) {
            if (response.isSuccessful()) {
                final Note littleNote = response.body();
                if (littleNote != null && notesInput.getText().length() == 0) {
                    notesInput.setText(littleNote.getNote());
                }
            }
        }

        @Override
        public final void onFailure(final Call<Note> call, final Throwable t) {
            Log.e("FGetNotes", t.toString());
        }
    };

    /**
     * Package-visible so SaveNotesClickListener can pass it to the post call; an unsuccessful
     * response shows nothing.
     */
    final Callback<Void> saveCallback = new Callback<Void>() {
        @Override
        public final void onResponse(final Call<Void> call, final Response<Void> response) {
            if (response.isSuccessful()) {
                Toast.makeText(context, "Notes Saved", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onFailure(final Call<Void> call, final Throwable t) {
            Log.e("FPostNotes", t.toString());
        }
    };

    private int charsRemaining;

    /**
     * listingId is used both for the initial fetch here and for every save from the button.
     */
    public NotesCard(final Context context, final LinearLayout linLayout, final long listingId) {
        super(context);
        this.context = context;
        setTitle("Your Notes");
        setExpanded(true);
        inflateContent(R.layout.note_card_expand);

        final LinearLayout.LayoutParams primCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        primCardParams.setMargins(8,8,8,8);
        linLayout.addView(this);
        this.setLayoutParams(primCardParams);

        final TextView remaining = (TextView) this.findViewById(R.id.notesCharactersRemaining);

        notesInput = (EditText) this.findViewById(R.id.EditTextNotesToSave);
        notesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // 2000 minus the current length, so 2010 characters gives -10, which is shown in
                // red.
                charsRemaining = 2000 - s.length();
                remaining.setText(String.valueOf(charsRemaining));
                if (charsRemaining < 0) {
                    remaining.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    remaining.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }

            @Override
            public final void afterTextChanged(final Editable s) {
            }
        });

        final Button saveButton = (Button) this.findViewById(R.id.buttonSaveNotes);
        saveButton.setOnClickListener(new SaveNotesClickListener(this, context, listingId));

        // The fetch runs asynchronously; a reply is applied only while the input is still empty,
        // and its setText also fires the counter.
        ApiUtils.getAuthed(context).getListingNotes(listingId).enqueue(noteCallback);
    }
}
