/*
 * Copies the edited title, description and location onto the agenda item and sends it back as a
 * save. An empty field leaves the item's existing value, so clearing a field does not blank it;
 * times and dates were already written by the pickers.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class SaveEventListener implements DialogInterface.OnClickListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (this.dialog.descriptionEdit.getText().length() > 0)
            this.dialog.item.setDescription(this.dialog.descriptionEdit.getText().toString());
        if (this.dialog.titleEdit.getText().length() > 0)
            this.dialog.item.setTitle(this.dialog.titleEdit.getText().toString());
        if (this.dialog.locationEdit.getText().length() > 0)
            this.dialog.item.setLocation(this.dialog.locationEdit.getText().toString());
        this.dialog.sendResult(false);
    }

    SaveEventListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
