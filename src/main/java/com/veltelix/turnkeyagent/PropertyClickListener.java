package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.view.View;

/**
 * Opens the card of a similar home when its row is tapped. Only the price estimate screen shows
 * such a card; under any other parent the tap is ignored.
 */
final class PropertyClickListener implements View.OnClickListener {

    private final SimilarPropertiesFragment fragment;
    private final SearchFilter2 comp;

    PropertyClickListener(final SimilarPropertiesFragment fragment, final SearchFilter2 comp) {
        this.fragment = fragment;
        this.comp = comp;
    }

    @Override
    public void onClick(View v) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof PriceEstimateFragment2) {
            ((PriceEstimateFragment2) parentFragment).showSavedHomeCard(comp.listing);
        }
    }
}
