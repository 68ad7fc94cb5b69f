/*
 * A shared dialog listener that only dismisses the clicked dialog, through BasicInfoCard's static
 * helper. The private constructor blocks instantiation outside this class.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
	static final DialogInterface.OnClickListener noOpListener = new NoOpDialogListener();

	private NoOpDialogListener() { }

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		BasicInfoCard.dismissDialog(dialog);
	}
}
