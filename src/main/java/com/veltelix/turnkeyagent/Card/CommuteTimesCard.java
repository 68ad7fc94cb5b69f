/*
 * Shows a listing's location on an embedded map inside an expandable card, which starts expanded
 * and adds itself to the given parent. Construction only builds the card, so setListing must
 * follow. setListing stores the listing, creates and resumes the MapView with the saved state, and
 * requests the map. When the map is ready, a home marker is placed at the listing's coordinates
 * and the camera zooms there. Map taps go to OpenMapsListener, which reads this card's listing and
 * context. Window visibility changes resume or pause the map, and detaching destroys it.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.util.ArrayList;

public final class CommuteTimesCard extends ExpandCard implements OnMapReadyCallback {

	Context context;
	SharedListingInterface listing;

	private final ArrayList<Object> mapObjects = new ArrayList<>();
	/**
	 * Kept from construction until setListing passes it to the MapView's onCreate.
	 */
	private Bundle savedState;
	private MapView mapView;

	public CommuteTimesCard(Context context, LinearLayout parent, Bundle savedState) {
		super(context);

		this.context = context;
		this.savedState = savedState;

		setTitle("Commute Times");

		// Applied before the content is inflated, so the container starts visible with the up
		// chevron.
		setExpanded(true);

		inflateContent(R.layout.commute_times_card_layout);

		final LinearLayout.LayoutParams cardLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so the margin is 8 px at any density.
		cardLayoutParameters.setMargins(8, 8, 8, 8);

		parent.addView(this);
		// Set after addView, so these params replace the ones the parent assigned when adding.
		setLayoutParams(cardLayoutParameters);
	}

	public final void setListing(SharedListingInterface listing) {
		this.listing = listing;

		mapView = findViewById(R.id.mapView);

		// initialize mapView with saved state
		mapView.onCreate(savedState);

		// Resumed right after creation so the map draws. onWindowVisibilityChanged pauses and
		// resumes it after that.
		mapView.onResume();
		try {
			// A failure here is printed and ignored, and getMapAsync still runs.
			MapsInitializer.initialize(getContext().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Load the map asynchronously
		mapView.getMapAsync(this);
	}

	@Override
	public final void onMapReady(GoogleMap googleMap)
	{
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);

		// Show normal map view
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		googleMap.getUiSettings().setRotateGesturesEnabled(false);

		LatLngBounds.Builder builder = LatLngBounds.builder();

		Drawable getDrawable = ContextCompat.getDrawable(getContext(), R.drawable.markerhome);
		Bitmap drawableBitmap;

		// The marker icon needs a Bitmap. A BitmapDrawable's own bitmap is used when present.
		// Otherwise the drawable is drawn into a new ARGB_8888 bitmap of its intrinsic size, or a
		// 1×1 bitmap when either size is unknown; a 48×48 px drawable gives a 48×48 bitmap.
		if (getDrawable instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable;
			if (bitmapDrawable.getBitmap() != null)
			{
				drawableBitmap = bitmapDrawable.getBitmap();
			}
			else
			{
				if (getDrawable.getIntrinsicWidth() <= 0 || getDrawable.getIntrinsicHeight() <= 0)
				{
					drawableBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
				}
				else
				{
					drawableBitmap = Bitmap.createBitmap(getDrawable.getIntrinsicWidth(), getDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				}

				Canvas canvas = new Canvas(drawableBitmap);
				// Bounds that match the canvas make the drawing fill the whole bitmap.
				getDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				getDrawable.draw(canvas);
			}
		}
		else
		{
			if (getDrawable.getIntrinsicWidth() <= 0 || getDrawable.getIntrinsicHeight() <= 0)
			{
				drawableBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
			}
			else
			{
				drawableBitmap = Bitmap.createBitmap(getDrawable.getIntrinsicWidth(), getDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(drawableBitmap);
			getDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			getDrawable.draw(canvas);
		}

		MarkerOptions markerOptions;
		markerOptions = new MarkerOptions().position(new LatLng(listing.getLat(), listing.getLon()));

		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap));

		builder.include(googleMap.addMarker(markerOptions).getPosition());

		// Position the googleMap's camera at home property
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(listing.getLat(), listing.getLon()), 12.0f));

		// A tap anywhere on the map opens an external maps view for the listing.
		googleMap.setOnMapClickListener(new OpenMapsListener(this));
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// mapView is null before setListing and after detach, so lifecycle calls are skipped then.
		if (mapView == null) {
			return;
		}
		if (visibility == VISIBLE) {
			mapView.onResume();
		} else {
			mapView.onPause();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mapView != null) {
			mapView.onDestroy();
			// Cleared so later visibility changes never reach the destroyed map.
			mapView = null;
		}
		super.onDetachedFromWindow();
	}
}
