/*
 * Starts the new-listing address lookup: a click from mainSearchButton copies the search text into
 * the fragment, toggles the soft keyboard, shows a progress dialog and geocodes the text
 * asynchronously. The result goes to fragment.locationCallback, and the dialog stays up until
 * something dismisses fragment.mProgressDialog.
 */
package com.veltelix.turnkeyagent;

import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veltelix.turnkeycore.Geocoder;

final class SearchButtonClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;
    private final InputMethodManager inputMethodManager;

    @Override
    public final void onClick(final View view) {
        NewListingFragment fragment = this.fragment;
        InputMethodManager inputMethodManager = this.inputMethodManager;
        // Only mainSearchButton is handled; a click from any other view falls through the switch
        // and does nothing.
        switch (view.getId()) {
            case R.id.mainSearchButton:
                final NewListingFragment listingFragment = fragment;
                // address is static, so the text is shared by every NewListingFragment instance;
                // searchText keeps a per-instance copy for the geocode.
                NewListingFragment.address = listingFragment.addressSearch.getText().toString();
                listingFragment.searchText = NewListingFragment.address;

                if (inputMethodManager != null) {
                    // toggleSoftInput shows the keyboard if hidden and hides it if shown; a null
                    // manager skips this step.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                // Created before the geocode starts. ListingLookupCallback dismisses
                // fragment.mProgressDialog when a result arrives, and a new click replaces the
                // reference.
                listingFragment.mProgressDialog = new ProgressDialog(listingFragment.getActivity());
                listingFragment.mProgressDialog.setTitle("Retrieving Property");
                listingFragment.mProgressDialog.setMessage("Retrieving Property...");
                listingFragment.mProgressDialog.setIndeterminate(false);
                listingFragment.mProgressDialog.show();

                // Started after the dialog is shown, so the dialog is already up before any result
                // can arrive to dismiss it.
                Geocoder.geocodeAsync(listingFragment.searchText, listingFragment.locationCallback);
        }
    }

    SearchButtonClickListener (final NewListingFragment fragment, final InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
    }
}
