package com.veltelix.turnkeyagent;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * This class is to render a map view by loading a static map image.
 */
public final class StaticMapLoader {

	/**
	 * The possible map types provided by Google Static Maps
	 */
	public static final class MapType {

		/**
		 * This static variable is to store a reference to ROADMAP.
		 */
		public static final int ROADMAP = 1;

		/**
		 * This static variable is to store a reference to SATELLITE.
		 */
		public static final int SATELLITE = 2;

		/**
		 * This static variable is to store a reference to HYBRID.
		 */
		public static final int HYBRID = 3;

		/**
		 * This static variable is to store a reference to TERRAIN.
		 */
		public static final int TERRAIN = 4;

		/**
		 * values() hands out a clone, so callers cannot change this table.
		 */
		private static final int[] allValues = new int[] {
				ROADMAP,
				SATELLITE,
				HYBRID,
				TERRAIN
		};

		public static int[] values()
		{
			return allValues.clone();
		}

		// Empty, do not instantiate
		protected MapType() {}

	}

    private Context context;

	private int mapType = MapType.ROADMAP;

	private int width = 600;
	private int height = 300;

    /**
     * A zoom of -1 means no zoom parameter is sent, which leaves the zoom to the map service.
     */
    int zoom = -1;

    private double centerLatitude = 51.477222;
	private double centerLongitude = 0.0;

	// can be empty
	private String centerAddress = null;

	// can be empty
	private ArrayList<MapMarker> markers = new ArrayList<>();

	public StaticMapLoader(final Context context) {
		this.context = context;
	}

	public final void setCenter(double latitude, double longitude) {
		this.centerLatitude = latitude;
		this.centerLongitude = longitude;
	}

	/**
	 * Restores the same 600x300 size the fields start with.
	 */
	public final void resetSize() {
		this.width = 600;
		this.height = 300;
	}

	public final void addMarker(MapMarker mapMarker) {
		this.markers.add(mapMarker);
	}

    public final void loadInto(ImageView img) {

		final com.squareup.picasso.Picasso picasso = com.squareup.picasso.Picasso.with(this.context);

		String requestUrl = System.getProperty("turnkey.googleapis", "https://maps.googleapis.com") + "/maps/api/staticmap?";

		// An address, when one is set, takes precedence over the coordinates.
		if (this.centerAddress != null) {
			requestUrl += "center=" + Uri.encode(this.centerAddress);
		}
		else {
			// Coordinates are written as latitude,longitude.
			requestUrl += "center=" + this.centerLatitude + "," + this.centerLongitude;
		}

		if (this.zoom != -1) {
			requestUrl += "&zoom=" + this.zoom;
		}

		requestUrl += "&size=" + this.width + "x" + this.height;

		// Any value that is not one of the four MapType constants falls back to roadmap.
		switch (this.mapType) {

			case MapType.ROADMAP:
				requestUrl += "&maptype=roadmap";
				break;

			case MapType.SATELLITE:
				requestUrl += "&maptype=satellite";
				break;

			case MapType.HYBRID:
				requestUrl += "&maptype=hybrid";
				break;

			case MapType.TERRAIN:
				requestUrl += "&maptype=terrain";
				break;

			default:
				requestUrl += "&maptype=roadmap";
				break;

		}

		// Each marker adds its own markers parameter. Its style entries come first, each ending in
		// an encoded '|', and the location comes last.
		for (MapMarker marker : this.markers) {

			requestUrl += "&markers=";

			// A custom color string takes precedence over the enum color.
			if (marker.customColor != null) {
				requestUrl += "color:" + marker.customColor + "%7C";
			}
			else if (marker.color != null) {
				requestUrl += "color:" + marker.color + "%7C";
			}

			if (marker.size != null) {
				requestUrl += "size:" + marker.size + "%7C";
			}

			if (marker.label != null) {
				requestUrl += "label:" + marker.label + "%7C";
			}

			// Addresses are URL-encoded. Coordinates are written as latitude,longitude.
			if (marker.address != null) {
				requestUrl += Uri.encode(marker.address);
			}
			else {
				requestUrl += marker.latitude + "," + marker.longitude;
			}

		}

		// The key must stay the last parameter, because the log line cuts the URL at the last
		// "&key=". Without it, lastIndexOf returns -1 and substring throws.
		requestUrl += "&key=YOUR_API_KEY";

		// the API key is left out of the log
        Log.d("StaticMapLoader", requestUrl.substring(0, requestUrl.lastIndexOf("&key=")));

		picasso.load(requestUrl).into(img);

	}

}
