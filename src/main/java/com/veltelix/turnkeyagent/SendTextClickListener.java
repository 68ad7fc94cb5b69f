/*
 * When clicked, starts an asynchronous geocode of the typed address, and the fragment's
 * searchResultListener receives the result.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Geocoder;

final class SendTextClickListener implements View.OnClickListener {

    private final MapSearchFragment3 fragment;

    SendTextClickListener(MapSearchFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MapSearchFragment3 fragment = this.fragment;
        // The dialog is shown before the request, so it is already up while the geocode runs.
        fragment.showProgressDialog();
        Geocoder.geocodeAsync(fragment.addressInput.getText().toString(), fragment.searchResultListener);
    }
}
