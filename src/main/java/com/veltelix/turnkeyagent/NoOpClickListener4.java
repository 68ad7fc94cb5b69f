/*
 * Shared listener whose click does nothing; setting it still makes a view clickable.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NoOpClickListener4 implements View.OnClickListener {
	static final View.OnClickListener noOpListener = new NoOpClickListener4();

	private NoOpClickListener4() { }

	@Override
	public final void onClick( View v ) { }
}
