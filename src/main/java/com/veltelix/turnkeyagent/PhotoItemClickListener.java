/*
 * Forwards each grid tap to the PhotoGridFragment it was built with, passing only the position;
 * the parent, view and row id are ignored.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final PhotoGridFragment fragment;

	PhotoItemClickListener(PhotoGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		this.fragment.dispatchItemClick(position);
	}
}
