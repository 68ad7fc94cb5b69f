/*
 * Dialog button handler that, when pressed, calls GeneralContractFragment.openUploadFragment with
 * the radio button it was built with, ignoring the dialog and button arguments.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.widget.RadioButton;

final class ShowUploadClickListener implements DialogInterface.OnClickListener {
	private final GeneralContractFragment fragment;
	private final RadioButton radioButton;

	ShowUploadClickListener( GeneralContractFragment fragment, RadioButton radioButton ) {
		this.fragment = fragment;
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick( DialogInterface dialog, int which ) {
		this.fragment.openUploadFragment( this.radioButton );
	}
}
