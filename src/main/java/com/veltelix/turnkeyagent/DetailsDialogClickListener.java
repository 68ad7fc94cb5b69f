/*
 * Opens DocumentInfoDialog2, tagged general, for a GeneralContractFragment. It targets that
 * fragment with its editRequestCode so the dialog's result is delivered back to the same fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DetailsDialogClickListener implements View.OnClickListener {
	private final GeneralContractFragment fragment;

	DetailsDialogClickListener( GeneralContractFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick( View v ) {
		DocumentInfoDialog2 documentInfoDialog = new DocumentInfoDialog2();
		FragmentManager fm = this.fragment.getFragmentManager();
		documentInfoDialog.setTargetFragment( this.fragment, GeneralContractFragment.editRequestCode );
		documentInfoDialog.show( fm, "general" );
	}
}
