/*
 * Handles the nearby-places save button: when the card has a listing, it counts the ticked
 * checkboxes, joins their place types into a pipe-separated filter and starts a new search task.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;
import android.widget.CheckBox;

final class SaveNearbyClickListener implements View.OnClickListener {
    private final NearbyPlacesCard card;

    SaveNearbyClickListener(NearbyPlacesCard card) { this.card = card; }

    @Override
    public final void onClick(View v) {
        // Clicks made before setListing are ignored, so the task never starts without a listing.
        if (card.listing != null) {
            card.selectedCount = 0;
            card.typesFilter = "";
            // Ticking cafe and gym gives selectedCount 2 and typesFilter "cafe|gym"; the separator
            // is added only once a type is already present.
            for (int i = 0; i < NearbyPlacesCard.checkboxIds.length; i++) {
                CheckBox checkbox = (CheckBox) card.findViewById(NearbyPlacesCard.checkboxIds[i]);
                if (checkbox.isChecked()) {
                    card.selectedCount = card.selectedCount + 1;
                    if (!card.typesFilter.equals("")) {
                        card.typesFilter = card.typesFilter + "|";
                    }
                    card.typesFilter = card.typesFilter +  card.placeTypes[i];
                }
            }
            // A new task is created on each click, because an AsyncTask instance can be executed
            // only once.
            card.new NearbyPlacesSearchTask().execute();
        }
    }
}
