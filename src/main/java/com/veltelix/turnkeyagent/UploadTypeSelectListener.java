/*
 * Select button of the upload-type dialog: calls showUploadFragment with the document radio, whose
 * checked state at that moment picks document or photo upload mode.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.widget.RadioButton;

final class UploadTypeSelectListener implements DialogInterface.OnClickListener {
	private final ContractGeneralFragment owner;
	private final RadioButton radioButton;

	UploadTypeSelectListener( ContractGeneralFragment owner, RadioButton radioButton ) {
		this.owner = owner;
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		this.owner.showUploadFragment( this.radioButton );
	}
}
