/*
 * Click handler that passes the radio button given at construction to
 * GeneralContractFragment.clearPhotoRadio, paired with UncheckDocClickListener for the other
 * option.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class UncheckPhotosClickListener implements View.OnClickListener {
	private final RadioButton radioButton;

	UncheckPhotosClickListener( RadioButton radioButton ) {
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick( View v ) {
		GeneralContractFragment.clearPhotoRadio( this.radioButton );
	}
}
