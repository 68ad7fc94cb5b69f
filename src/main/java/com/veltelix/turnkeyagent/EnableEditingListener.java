/*
 * Unlocks every field of the event details dialog when its edit button is tapped. Enabling also
 * matters for the time and date views, because a disabled view does not deliver clicks, so their
 * picker listeners stay inert until this runs.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class EnableEditingListener implements View.OnClickListener {
    private final EventDetailsDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.descriptionEdit.setFocusableInTouchMode(true);
        dialog.descriptionEdit.setEnabled(true);
        dialog.locationEdit.setFocusableInTouchMode(true);
        dialog.locationEdit.setEnabled(true);
        dialog.startTimeView.setFocusableInTouchMode(true);
        dialog.startTimeView.setEnabled(true);
        dialog.endTimeView.setFocusableInTouchMode(true);
        dialog.endTimeView.setEnabled(true);
        dialog.dateView.setFocusableInTouchMode(true);
        dialog.dateView.setEnabled(true);
        dialog.titleEdit.setFocusableInTouchMode(true);
        dialog.titleEdit.setEnabled(true);
    }

    EnableEditingListener(EventDetailsDialog dialog) {
        this.dialog = dialog;
    }
}
