/*
 * Share button handler: opens ShareDocumentDialog for the selected document's id, targeted at the
 * fragment with shareRequestCode. It reads contract at click time, so a document must be selected
 * first.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ShareClickListener3 implements View.OnClickListener {
	private final ContractGeneralFragment owner;

	@Override
	public final void onClick( View v ) {
		ShareDocumentDialog shareDocumentDialog = ShareDocumentDialog.newInstance( this.owner.contract.getId() );
		FragmentManager fm = this.owner.getFragmentManager();
		shareDocumentDialog.setTargetFragment( this.owner, ContractGeneralFragment.shareRequestCode );
		shareDocumentDialog.show( fm, "general" );
	}

	ShareClickListener3( ContractGeneralFragment owner ) {
		this.owner = owner;
	}
}
