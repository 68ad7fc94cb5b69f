/*
 * Handles a confirmed claim. It enqueues an authenticated claim request for the card's listing id,
 * handled later by the card's claimCallback, and dismisses the dialog without waiting.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.DialogInterface;

import com.veltelix.turnkeyagent.API.ApiUtils;

final class ClaimDialogClickListener implements DialogInterface.OnClickListener
{
	private final BasicInfoCard card;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ApiUtils.getAuthed(card.getContext()).claimListingAgent(card.listingId)
				.enqueue(card.claimCallback);
		dialog.dismiss();
	}

	ClaimDialogClickListener(BasicInfoCard card)
	{
		this.card = card;
	}
}
