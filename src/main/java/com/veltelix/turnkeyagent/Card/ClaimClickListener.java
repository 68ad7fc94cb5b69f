package com.veltelix.turnkeyagent.Card;

import android.app.AlertDialog;
import android.view.View;

final class ClaimClickListener implements View.OnClickListener
{
	private final BasicInfoCard card;

	@Override
	public final void onClick(View v)
	{
		// A new dialog is built on each tap from the card's context, which must be able to host a
		// dialog. "CLAIM" sends the claim request, and "NO" only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(card.context).create();

		// Setting Dialog Title
		alertDialog.setTitle("Claim this Property?");

		// Setting Dialog Message
		alertDialog.setMessage("If you own this property, claim this listing so that you can manage its details.");

		// Setting Positive "CLAIM" Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "CLAIM", new ClaimDialogClickListener(card));

		// Setting Negative "NO" Button
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", NoOpDialogListener.noOpListener);

		// Showing Alert Message
		alertDialog.show();
	}

	ClaimClickListener(BasicInfoCard card)
	{
		this.card = card;
	}
}
