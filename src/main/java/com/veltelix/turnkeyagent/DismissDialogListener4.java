/*
 * Dialog button handler that ignores which dialog and button fired. It passes the AlertDialog
 * given at construction to the calculator's static dismissDialog helper.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissDialogListener4 
implements DialogInterface.OnClickListener {
	private final AlertDialog dialog;
	
	DismissDialogListener4(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		FutureValueCalculatorFragment.dismissDialog(dialog);
	}

}
