/*
 * Delete button handler: asks the fragment to delete its selected document, and nothing is sent
 * when none is selected.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DeleteClickListener4 implements View.OnClickListener {
	private final ContractGeneralFragment owner;

	DeleteClickListener4( ContractGeneralFragment owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( View v ) {
		this.owner.deleteContract();
	}
}
