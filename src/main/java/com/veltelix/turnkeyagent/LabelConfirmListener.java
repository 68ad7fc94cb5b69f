package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Sends the label under "com.Veltelix.Label", even when empty. The AlertDialog dismisses itself
 * after the button click.
 */
final class LabelConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.label = this.dialog.labelInput.getText().toString();

		if (this.dialog.getTargetFragment() != null) {
			Intent data = new Intent();

			data.putExtra("com.Veltelix.Label", this.dialog.label);

			this.dialog.getTargetFragment().onActivityResult(this.dialog.getTargetRequestCode(), Activity.RESULT_OK,
					data);
		}
	}

	private final LabelCreatorDialog dialog;

	LabelConfirmListener(LabelCreatorDialog dialog) {
		this.dialog = dialog;
	}
}
