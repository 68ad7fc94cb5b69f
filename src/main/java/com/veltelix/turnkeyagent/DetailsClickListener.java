/*
 * Opens DocumentInfoDialog2 to edit the selected document's details. It targets the fragment with
 * detailsRequestCode so the dialog's result reaches its onActivityResult, which applies and
 * uploads the changes.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DetailsClickListener implements View.OnClickListener {
	private final ContractGeneralFragment owner;

	DetailsClickListener( ContractGeneralFragment owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( View v ) {
		DocumentInfoDialog2 documentInfoDialog = new DocumentInfoDialog2();
		FragmentManager fm = this.owner.getFragmentManager();
		documentInfoDialog.setTargetFragment( this.owner, ContractGeneralFragment.detailsRequestCode );
		documentInfoDialog.show( fm, "general" );
	}
}
