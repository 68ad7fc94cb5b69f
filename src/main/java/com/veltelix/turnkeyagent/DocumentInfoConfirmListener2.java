/*
 * Copies the typed document details onto the info dialog, reports them to the target fragment as
 * an OK result, then closes the dialog.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DocumentInfoConfirmListener2 implements DialogInterface.OnClickListener {
    private final DocumentInfoDialog2 dialog;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // An empty field keeps the current value, so a blank title still reports "Doc" and blank
        // notes report an empty string.
        if (this.dialog.titleEdit.getText().length() > 0)
            this.dialog.docTitle = this.dialog.titleEdit.getText().toString();
        if (this.dialog.notesEdit.getText().length() > 0)
            this.dialog.docNotes = this.dialog.notesEdit.getText().toString();

        // Without a target fragment nothing is reported, but the dialog still closes.
        if (this.dialog.getTargetFragment() != null) {
            final Intent result = new Intent();
            result.putExtra("com.Veltelix.DocTitle", this.dialog.docTitle);
            result.putExtra("com.Veltelix.DocType", this.dialog.docType);
            result.putExtra("com.Veltelix.DocNotes", this.dialog.docNotes);

            this.dialog.getTargetFragment().onActivityResult(
                    this.dialog.getTargetRequestCode(), Activity.RESULT_OK, result);
        }

        this.dialog.dismiss();
    }

    DocumentInfoConfirmListener2(DocumentInfoDialog2 dialog) {
        this.dialog = dialog;
    }
}
