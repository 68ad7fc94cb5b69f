/*
 * Forwards every click on the view it is attached to to ListingPreviewFragment2.toggleExpanded(),
 * passing no view details along.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ExpandClickListener2 implements View.OnClickListener {
	private final ListingPreviewFragment2 fragment;

	ExpandClickListener2(ListingPreviewFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.toggleExpanded();
	}
}
