/*
 * Starts the address lookup from the listing form: the typed address is stored, the keyboard
 * toggled, a progress dialog shown, the address parsed into a parcel-number result, and a request
 * for the previous listing at that address queued on an authenticated API client.
 */
package com.veltelix.turnkeyagent;

import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.ParcelNumberParser;

final class SearchClickListener implements View.OnClickListener
{
    private final ListingEditFragment fragment;
    private final InputMethodManager inputMethodManager;

    @Override
    public final void onClick(View v)
    {
        ListingEditFragment fragment = this.fragment;
        InputMethodManager inputMethodManager = this.inputMethodManager;

        // Only the main search button starts a lookup; clicks from any other view are ignored.
        if (v.getId() != R.id.mainSearchButton)
            return;

        // Also kept in the static address, so the query outlives this fragment instance.
        ListingEditFragment.address = fragment.addressSearch.getText().toString();
        fragment.addressText = ListingEditFragment.address;
        // Without a keyboard service the toggle is skipped and the search still runs.
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle("Retrieving Property");
        fragment.progressDialog.setMessage("Retrieving Property...");
        fragment.progressDialog.setIndeterminate(false);
        // Shown before the request is sent. Its result goes to fragment.listingUpdateCallback.
        fragment.progressDialog.show();

        // geocodeResult must be set before the request below, because its address field is the
        // query sent.
        fragment.geocodeResult = ParcelNumberParser.parseFullParcelNumber(fragment.addressText);

        ApiUtils.getAuthed(fragment.getActivity())
                .getPreviousListingByAddress(fragment.geocodeResult.address)
                .enqueue(fragment.listingUpdateCallback);
    }

    SearchClickListener(ListingEditFragment fragment, InputMethodManager inputMethodManager)
    {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
    }
}
