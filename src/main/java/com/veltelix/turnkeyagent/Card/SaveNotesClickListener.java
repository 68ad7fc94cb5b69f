/*
 * Handles the notes save button: it posts the current notes text for its listing id and reports
 * through the card's saveCallback, skipping the request when the box is empty.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;

final class SaveNotesClickListener implements View.OnClickListener {
    private final Context context;
    private final NotesCard notesCard;
    private final long listingId;

    SaveNotesClickListener(NotesCard notesCard, Context context, long listingId) {
        this.notesCard = notesCard;
        this.context = context;
        this.listingId = listingId;
    }

    @Override
    public final void onClick(View v) {
        NotesCard notesCard = this.notesCard;
        Context context = this.context;
        long listingId = this.listingId;

        // Saving an empty box makes no request and shows no toast.
        if (notesCard.notesInput.getText().length() > 0) {
            ApiUtils.getAuthed(context).postListingNotes(listingId, notesCard.notesInput.getText().toString())
                    .enqueue(notesCard.saveCallback);
        }
    }
}
