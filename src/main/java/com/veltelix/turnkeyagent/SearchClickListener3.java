/*
 * On any click, geocodes the current text of the fragment's address search field asynchronously
 * and hands the result to addressSelectedCallback; no progress dialog is shown.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Geocoder;

final class SearchClickListener3 implements View.OnClickListener {
    private final NewListingFragment fragment;

    @Override
    public final void onClick(View v) {
        NewListingFragment fragment = this.fragment;
        Geocoder.geocodeAsync(fragment.addressSearch.getText().toString(), fragment.addressSelectedCallback);
    }

    SearchClickListener3(final NewListingFragment fragment) {
        this.fragment = fragment;
    }
}
