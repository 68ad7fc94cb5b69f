/*
 * Flips its card's expanded flag on each chevron click, then reapplies visibility and icon through
 * refreshExpanded.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener
{
	private final ExpandCard card;

	@Override
	public final void onClick(View v)
	{
		card.expanded = !card.expanded;
		card.refreshExpanded();
	}

	ExpandClickListener(ExpandCard card)
	{
		this.card = card;
	}
}
