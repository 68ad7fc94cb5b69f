package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.support.v7.widget.CardView;

/**
 * Card that holds a single inflated inner layout.
 */
public final class ContainerCard extends CardView
{

	public ContainerCard(Context context)
	{
		super(context);
	}

	public final void setInnerView(int layoutResId)
	{
		// Clearing first makes each call replace the inner layout instead of stacking another one.
		removeAllViews();
		inflate(getContext(), layoutResId, this);
	}
}
