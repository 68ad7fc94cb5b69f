/*
 * Delivers the label typed in LabelDialogFragment to its target fragment when Okay is pressed.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK handler: saves the typed label and sends it under "com.Veltelix.Label".
 */
final class LabelOkListener implements DialogInterface.OnClickListener {
    private final LabelDialogFragment dialog;
    LabelOkListener(LabelDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Stored on the dialog before the target check, so the label is kept even without a
        // target; an empty field is stored and sent as an empty string.
        dialog.label = dialog.labelInput.getText().toString();
        if (dialog.getTargetFragment() == null) {
            return;
        }
        else {
            Intent i = new Intent();
            i.putExtra("com.Veltelix.Label", dialog.label);
            // Always reports RESULT_OK; the dialog closes through AlertDialog's own button
            // handling, not here.
            dialog.getTargetFragment().onActivityResult(
                    dialog.getTargetRequestCode(), Activity.RESULT_OK, i);
        }
    }
}
