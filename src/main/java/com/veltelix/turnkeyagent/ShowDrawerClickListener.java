/*
 * Floating upload button handler that slides up the fragment's photo drawer through
 * showPhotoDrawer.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowDrawerClickListener implements View.OnClickListener {
	private final ContractGeneralFragment owner;

	ShowDrawerClickListener( ContractGeneralFragment owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick( View v ) {
		this.owner.showPhotoDrawer();
	}
}
