/*
 * Shows an address in an alert dialog that holds a map: newInstance puts the address into the
 * fragment arguments, and onCreateDialog reads it back, uses it as the title and asks the MapView
 * for its map. When onMapReady fires, it shows a loading dialog and geocodes the address, handing
 * the result to a LocationResultListener built from this fragment. The fragment's onResume,
 * onPause and onDestroyView pass the same events on to the MapView, as MapView needs its host to
 * forward these lifecycle calls.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.veltelix.turnkeycore.Geocoder;

public final class DetailedMapDialog extends DialogFragment implements OnMapReadyCallback {


    /**
     * Package-private, like googleMap, latitude and longitude, so the LocationResultListener that
     * receives this fragment can reach them; the coordinates start at 0.
     */
    TextView errorView;
    ProgressDialog loadingDialog;

    private MapView mapView;
    GoogleMap googleMap;

    double latitude = 0;
    double longitude = 0;

    private String address;

    public static DetailedMapDialog newInstance(String address)
    {
        DetailedMapDialog fragment = new DetailedMapDialog();
        Bundle args = new Bundle();
        args.putString("address", address);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View mapPropDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_detailed_serviceprovider_map, null);

        address = getArguments().getString("address");
        errorView = (TextView) mapPropDialog.findViewById(R.id.dialog_map_error);
        mapView = (MapView) mapPropDialog.findViewById(R.id.dialog_detailed_mapView);

        // The MapView must get onCreate before any other call, with the same saved state the
        // dialog got.
        mapView.onCreate(savedInstanceState);

        // Started right after onCreate; the fragment's onResume below repeats the call on later
        // resumes.
        mapView.onResume();

        // request the map; onMapReady is called when it is available
        mapView.getMapAsync(this);

        return new AlertDialog.Builder(getActivity())
                .setView(mapPropDialog)
                .setTitle(address)
                .setPositiveButton(R.string.ok, new DismissClickListener4(this))
                .create();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause()
    {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;

        // starts the initial configuration for the map
        MapsInitializer.initialize(getActivity().getApplicationContext());



        loadingDialog = ProgressDialog.show(getActivity(), "Property Location",
                "Loading Map...", true, true);

        // geocode the address to get its latitude and longitude
        Geocoder.geocodeAsync(address, locationResultListener);

    }


    /**
     * Created with the instance, so it already exists when onMapReady passes it to
     * Geocoder.geocodeAsync.
     */
    private Geocoder.GeocodeListener locationResultListener = new LocationResultListener(this);

}
