/*
 * Receives the geocode of a PriceRecommendationDialog's listing address, stores the coordinates on
 * its listing and starts the first comparable search with radius 1.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.GeocodeResult;

final class ListingGeocodeListener implements Geocoder.GeocodeListener {
    private final PriceRecommendationDialog dialog;

    ListingGeocodeListener(PriceRecommendationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGeocoded(GeocodeResult geocodeResult) {


        PriceRecommendationDialog priceDialog = this.dialog;

        // A null result starts no search.
        if(geocodeResult != null) {
            priceDialog.listing.setLat(geocodeResult.latitude);
            priceDialog.listing.setLon(geocodeResult.longitude);
            
            priceDialog.searchComparables(1);
        }

    }
}
