/*
 * Shows a dialog with a map centred on a street address. The address passes through the arguments
 * into onCreateDialog, which starts the MapView and asks for the map asynchronously. onMapReady
 * then shows a loading spinner and geocodes the address, and GeocodeCallback places the marker or
 * shows the error view. Because the MapView sits inside a dialog, the fragment forwards its own
 * resume, pause and view-destruction events to it by hand.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.veltelix.turnkeycore.Geocoder;

public final class MapDialogFragment extends DialogFragment implements OnMapReadyCallback {
    /**
     * Both coordinates stay at 0.0 until a geocode succeeds; GeocodeCallback writes them.
     */
    double longitude = 0.0;
    double latitude = 0.0;
    TextView errorView;
    GoogleMap map;
    ProgressDialog loadingDialog;
    /**
     * Created with the fragment and bound to it, so the callback writes into this instance's
     * fields.
     */
    private Geocoder.GeocodeListener geocodeCallback = new GeocodeCallback(this);
    private MapView mapView;
    private String address;

    public static MapDialogFragment newInstance(final String address) {
        MapDialogFragment frag = new MapDialogFragment();

        Bundle args = new Bundle();
        args.putString("address", address);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LayoutInflater li = getActivity().getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialog_detailed_serviceprovider_map, null);

        address = getArguments().getString("address");

        errorView = dialogView.findViewById(R.id.dialog_map_error);

        mapView = dialogView.findViewById(R.id.dialog_detailed_mapView);
        // MapView requires its host to forward lifecycle calls; onCreate and onResume are passed
        // here because the view is created inside the dialog builder.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle("Service Provider Location")
                .setPositiveButton(R.string.ok, new DismissClickListener2(this))
                .create();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Initializes the Maps API so that factories such as BitmapDescriptorFactory, used by
        // GeocodeCallback, can run.
        MapsInitializer.initialize(getActivity().getApplicationContext());

        // The spinner is indeterminate and cancelable by the user; GeocodeCallback dismisses it
        // when geocoding finishes.
        loadingDialog = ProgressDialog.show(getActivity(), "Service Provider Location", "Loading Map...", true, true);
        // Geocoding starts only once the map exists, so the callback can draw on it.
        Geocoder.geocodeAsync(address, geocodeCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded from the fragment, so the map resumes and pauses together with the screen.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView lives only in the dialog's view, so it is destroyed when that view goes.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
