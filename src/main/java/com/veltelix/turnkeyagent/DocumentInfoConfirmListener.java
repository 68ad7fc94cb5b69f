/*
 * On Continue, this takes the title and notes typed in the DocumentInfoDialog, sends them with the
 * chosen document type to the target fragment, and dismisses the dialog.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DocumentInfoConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		// An empty field keeps the dialog's default, so a blank title is sent as Doc and blank
		// notes as an empty string.
		if (this.dialog.titleInput.getText().length() > 0) {
			this.dialog.docTitle = this.dialog.titleInput.getText().toString();
		}

		if (this.dialog.notesInput.getText().length() > 0) {
			this.dialog.docNotes = this.dialog.notesInput.getText().toString();
		}

		if (this.dialog.getTargetFragment() != null) {
			Intent data = new Intent();

			data.putExtra("com.Veltelix.DocTitle", this.dialog.docTitle);
			data.putExtra("com.Veltelix.DocType", this.dialog.docType);
			data.putExtra("com.Veltelix.DocNotes", this.dialog.docNotes);

			this.dialog.getTargetFragment().onActivityResult(this.dialog.getTargetRequestCode(), Activity.RESULT_OK,
					data);
		}
		this.dialog.dismiss();
	}

	private final DocumentInfoDialog dialog;

	DocumentInfoConfirmListener(DocumentInfoDialog dialog) {
		this.dialog = dialog;
	}
}
