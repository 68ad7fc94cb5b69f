/*
 * Turns a typed address into a comparable-homes screen in two asynchronous steps: the search
 * button geocodes the text and onGeocoded receives the result, then the address from that result
 * goes to getListingByAddress and listingCallback builds the arguments for HomeValueCompsFragment.
 * Each failure point ends the chain with a toast: no geocode result, an unsuccessful or empty
 * response, or a network failure. Nothing is kept between searches except the text field, so each
 * tap on search starts its own chain.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Price estimate from the drawer: the property is searched by address (geocoded, then looked up
 * as a listing), and HomeValueCompsFragment estimates it from the listing's details.
 */
public final class PriceEstimateFragment extends BaseFragment implements Geocoder.GeocodeListener {
    /**
     * Assigned in onCreateView; the search click reads its text at tap time, not when the listener
     * was made.
     */
    private AutoCompleteTextView addressSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_estimate, container, false);

        addressSearch = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteAddressSearch);
        // Suggestions come from AddressAutoCompleteAdapter, shown with the autocomplete_multiline
        // row layout.
        addressSearch.setAdapter(new AddressAutoCompleteAdapter(getHostActivity(), R.layout.autocomplete_multiline));

        // The geocoder holds its listener weakly; this fragment is held by the fragment manager.
        view.findViewById(R.id.searchButton).setOnClickListener(v -> Geocoder.geocodeAsync(addressSearch.getText().toString(), this));
        return view;
    }

    @Override
    public void onGeocoded(GeocodeResult result) {
        // The code treats a null result as no match, so the listing lookup is skipped.
        if (result == null) {
            Toast.makeText(getSafeContext(), "Address Not Found", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the geocoded address string goes to the server, not the raw typed text, so the
        // lookup uses the geocoder's form of the address.
        ApiUtils.getAuthed(getSafeContext()).getListingByAddress(result.address).enqueue(listingCallback);
    }

    /**
     * Hands the found listing to HomeValueCompsFragment under the argument keys it reads.
     */
    private final Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
        @Override
        public void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
            // A 2xx status with no body is treated like an error and gets the same toast.
            if (response.isSuccessful() && response.body() != null) {
                Listing listing = response.body().getValue();
                Bundle args = new Bundle();
                // Keys and types must match what HomeValueCompsFragment reads; beds, baths and
                // sqft are all passed as doubles.
                args.putDouble("beds", listing.getBed());
                args.putDouble("baths", listing.getBath());
                args.putDouble("sqft", listing.getSqft());
                args.putDouble("lat", listing.getLat());
                args.putDouble("lon", listing.getLon());
                args.putString("address", listing.getAddress());
                args.putSerializable("propertyType", listing.getPropertyType());
                // The single listing type is wrapped in a one-element ArrayList, which is
                // Serializable, so the receiver gets a list of types rather than one value.
                ArrayList<ListingType> listingTypes = new ArrayList<>();
                listingTypes.add(listing.getType());
                args.putSerializable("listingType", listingTypes);

                HomeValueCompsFragment compsFragment = new HomeValueCompsFragment();
                compsFragment.setArguments(args);
                // Replacing without addToBackStack means Back does not return to this search
                // screen.
                getFragmentManager().beginTransaction().replace(R.id.frame_container_1, compsFragment).commit();
            } else {
                Toast.makeText(getSafeContext(), "No Property Found at this Address", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Entity<Listing>> call, Throwable t) {
            // The failure is logged only as the throwable's string form, without a stack trace.
            Log.e("PriceEstimate", t.toString());
            Toast.makeText(getSafeContext(), "Failed to get Listing by Address", Toast.LENGTH_LONG).show();
        }
    };
}
