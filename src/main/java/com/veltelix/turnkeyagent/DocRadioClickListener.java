/*
 * Attached to the document radio with the photos radio as its argument, so clicking the document
 * option unchecks the photos option.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class DocRadioClickListener implements View.OnClickListener {
	private final RadioButton radioButton;

	DocRadioClickListener( RadioButton radioButton ) {
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick( View v ) {
		ContractGeneralFragment.clearDocRadio( this.radioButton );
	}
}
