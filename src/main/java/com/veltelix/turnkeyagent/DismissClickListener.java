/*
 * Closes the given ReviewDialogFragment by calling dismiss when the attached view is tapped.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final ReviewDialogFragment dialog;

    DismissClickListener(ReviewDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
