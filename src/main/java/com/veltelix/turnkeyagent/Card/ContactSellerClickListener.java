/*
 * Passes a contact-row tap to the seller-actions callback its BasicInfoCard received at
 * construction.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;

final class ContactSellerClickListener implements View.OnClickListener
{
	private final BasicInfoCard card;

	@Override
	public final void onClick(View v)
	{
		card.sellerActions.execute();
	}

	ContactSellerClickListener(BasicInfoCard card)
	{
		this.card = card;
	}
}
