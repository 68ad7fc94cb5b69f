package com.veltelix.turnkeyagent.Card;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class OpenMapsListener implements GoogleMap.OnMapClickListener
{
	private final CommuteTimesCard card;

	@Override
	public final void onMapClick(LatLng latLng)
	{
		// Builds a maps query with the encoded address as a label. For example, 30.1, -97.7 and
		// "1 Main St" give "...q=30.1,-97.7(1%20Main%20St)".
		final String caption = "http://maps.google.com/maps?q=" +
				String.valueOf(card.listing.getLat()) +
				"," +
				String.valueOf(card.listing.getLon()) +
				"(" +
				Uri.encode(card.listing.getAddress()) +
				")";
		// ACTION_VIEW on an http URI lets the system pick a maps app or a browser.
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(caption));
		card.context.startActivity(mapIntent);
	}

	OpenMapsListener(CommuteTimesCard card)
	{
		this.card = card;
	}
}
