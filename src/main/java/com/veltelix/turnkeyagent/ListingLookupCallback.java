/*
 * Handles a geocoding result for the new-listing search: a non-null result is stored on the
 * fragment and then used to ask the authenticated API for a listing at its address.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeyagent.API.ApiUtils;

final class ListingLookupCallback implements Geocoder.GeocodeListener {
    private final NewListingFragment fragment;

    @Override
    public final void onGeocoded(final GeocodeResult result) {
        NewListingFragment fragment = this.fragment;
        if (result != null) {
            fragment.locationResult = result;

            ApiUtils.getAuthed(fragment.getActivity()).getListingByAddress(result.address).enqueue(fragment.getListingCallback);
        }

        // Runs for a null result too, so the progress dialog opened by the search click closes
        // even when nothing was found.
        fragment.mProgressDialog.dismiss();
    }

    ListingLookupCallback(final NewListingFragment fragment) {
        this.fragment = fragment;
    }
}
