/*
 * Shared, stateless listener for the upload-type dialog's Cancel button; it cancels the dialog
 * through ContractGeneralFragment.cancelDialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class CancelClickListener3 implements DialogInterface.OnClickListener {
	static final DialogInterface.OnClickListener cancelListener = new CancelClickListener3();

	private CancelClickListener3() {
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		ContractGeneralFragment.cancelDialog( dialog );
	}
}
