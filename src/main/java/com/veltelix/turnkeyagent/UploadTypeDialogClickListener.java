/*
 * Upload-from-device handler: opens the fragment's upload-type dialog through
 * showUploadTypeDialog.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class UploadTypeDialogClickListener implements View.OnClickListener {
	private final ContractGeneralFragment owner;

	UploadTypeDialogClickListener( ContractGeneralFragment owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( View v ) {
		this.owner.showUploadTypeDialog();
	}
}
