/*
 * View button handler: starts fetching and opening the selected document's file through the
 * fragment's fetchContract.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class FetchContractClickListener implements View.OnClickListener {
	private final ContractGeneralFragment owner;

	FetchContractClickListener( ContractGeneralFragment owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( View v ) {
		this.owner.fetchContract();
	}
}
