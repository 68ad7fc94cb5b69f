/*
 * Click handler that passes the radio button given at construction to
 * GeneralContractFragment.clearDocRadio, paired with UncheckPhotosClickListener for the other
 * option.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class UncheckDocClickListener implements View.OnClickListener {
	private final RadioButton radioButton;

	UncheckDocClickListener( RadioButton radioButton ) {
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick( View v ) {
		GeneralContractFragment.clearDocRadio( this.radioButton );
	}
}
