/*
 * Attached to the photos radio with the document radio as its argument, so clicking the photos
 * option unchecks the document option.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class PhotosRadioClickListener implements View.OnClickListener {
	private final RadioButton radioButton;

	PhotosRadioClickListener( RadioButton radioButton ) {
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick( View v ) {
		ContractGeneralFragment.clearPhotoRadio( this.radioButton );
	}
}
