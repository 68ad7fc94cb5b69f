// Stand-in for Google Play services maps (play-services-maps): a view showing a GoogleMap. It draws a plain
// background, the tile overlays, the shapes as lines and the markers (their icons, or dots), and turns
// taps into marker, info-window and map clicks.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a GoogleMap itself: each onDraw fills a ground colour chosen by map type, then paints tile
 * overlays (decoded once into a per-overlay cache keyed "zoom/x/y"), polygons, polylines, markers
 * in insertion order, and the open info window above its marker. A touch counts as a tap only when
 * its down and up points lie within the touch slop. The tap then goes to the info window first,
 * else to the topmost marker, else to the map.
 */
public class MapView extends FrameLayout {
    private static final int NORMAL_GROUND = 0xffeae6df;
    private static final int SATELLITE_GROUND = 0xff3b4a36;
    private static final float DOT_RADIUS_DP = 6f;

    private final GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF infoWindowRect = new RectF();
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        map = new GoogleMap(this);
    }

    /** Makes the map; callbacks asked for before this are answered now. */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
    }

    public void onResume() {
        invalidate();
    }

    /** Nothing runs in the background here, so pausing, low memory and destroying leave the map as it is. */
    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Hands the map to the callback on the main looper, once onCreate has made it. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!created) {
            waiting.add(callback);
            return;
        }
        map.handler.post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.cameraChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub paints a flat colour here, unlike the real MapView, which shows Google's base
        // map beneath the overlays.
        canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_GROUND : NORMAL_GROUND);
        Projection projection = map.getProjection();
        for (Map.Entry<TileOverlay, TileOverlayOptions> overlay : map.tileOverlays.entrySet()) {
            drawTiles(canvas, projection, overlay.getKey(), overlay.getValue().getTileProvider());
        }
        for (PolygonOptions polygon : map.polygons.values()) {
            Path path = path(polygon.getPoints(), projection);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (PolylineOptions polyline : map.polylines.values()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path(polyline.getPoints(), projection), paint);
        }
        for (Map.Entry<Marker, MarkerOptions> marker : map.markers.entrySet()) {
            RectF at = markerRect(marker.getKey(), marker.getValue(), projection);
            Bitmap icon = icon(marker.getValue());
            if (icon != null) {
                canvas.drawBitmap(icon, at.left, at.top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(at.centerX(), at.centerY(), at.width() / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(at.centerX(), at.centerY(), at.width() / 2, paint);
            }
        }
        if (map.infoWindow != null) {
            RectF at = markerRect(map.infoWindowMarker, map.markers.get(map.infoWindowMarker), projection);
            float left = at.centerX() - map.infoWindow.getWidth() / 2f;
            infoWindowRect.set(left, at.top - map.infoWindow.getHeight(), left + map.infoWindow.getWidth(), at.top);
            canvas.drawBitmap(map.infoWindow, infoWindowRect.left, infoWindowRect.top, null);
        }
    }

    /** Draws the overlay's tiles at the whole zoom nearest the camera's, scaled to the camera's zoom. */
    private void drawTiles(Canvas canvas, Projection projection, TileOverlay overlay, TileProvider provider) {
        int zoom = Math.round(map.zoom);
        int count = 1 << zoom;
        float size = (float) (projection.worldSize() / count);
        PointF origin = projection.worldToScreen(0, 0);
        Map<String, Bitmap> cache = map.tiles.get(overlay);
        if (cache == null) {
            cache = new HashMap<>();
            map.tiles.put(overlay, cache);
        }
        int firstX = Math.max(0, (int) Math.floor(-origin.x / size));
        int lastX = Math.min(count - 1, (int) Math.floor((getWidth() - origin.x) / size));
        int firstY = Math.max(0, (int) Math.floor(-origin.y / size));
        int lastY = Math.min(count - 1, (int) Math.floor((getHeight() - origin.y) / size));
        for (int x = firstX; x <= lastX; x++) {
            for (int y = firstY; y <= lastY; y++) {
                String key = zoom + "/" + x + "/" + y;
                if (!cache.containsKey(key)) {
                    Tile tile = provider.getTile(x, y, zoom);
                    if (tile == null) {
                        continue;
                    }
                    cache.put(key, tile.data == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length));
                }
                Bitmap bitmap = cache.get(key);
                if (bitmap != null) {
                    float left = origin.x + x * size;
                    float top = origin.y + y * size;
                    canvas.drawBitmap(bitmap, null, new RectF(left, top, left + size, top + size), null);
                }
            }
        }
    }

    private static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF point = projection.toScreen(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        return path;
    }

    private Bitmap icon(MarkerOptions options) {
        return options.getIcon() == null ? null : options.getIcon().getBitmap(getContext());
    }

    /** Where the marker's icon (or dot) lies on screen, its anchor on the marker's position. */
    private RectF markerRect(Marker marker, MarkerOptions options, Projection projection) {
        PointF at = projection.toScreen(marker.getPosition());
        Bitmap icon = icon(options);
        if (icon == null) {
            float radius = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
            return new RectF(at.x - radius, at.y - radius, at.x + radius, at.y + radius);
        }
        float left = at.x - options.getAnchorU() * icon.getWidth();
        float top = at.y - options.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The stub handles taps only, so dragging or pinching never moves the camera, unlike the
        // real map, whose gestures pan and zoom by default.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                tap(event.getX(), event.getY());
            }
        }
        return true;
    }

    /** A tap on the open info window clicks it; on a marker (the topmost) clicks it; elsewhere clicks the map. */
    private void tap(float x, float y) {
        if (map.infoWindowMarker != null && infoWindowRect.contains(x, y)) {
            if (map.onInfoWindowClickListener != null) {
                map.onInfoWindowClickListener.onInfoWindowClick(map.infoWindowMarker);
            }
            return;
        }
        Projection projection = map.getProjection();
        Marker tapped = null;
        for (Map.Entry<Marker, MarkerOptions> marker : map.markers.entrySet()) {
            if (markerRect(marker.getKey(), marker.getValue(), projection).contains(x, y)) {
                tapped = marker.getKey();
            }
        }
        if (tapped != null) {
            map.markerTapped(tapped);
            return;
        }
        if (map.infoWindowMarker != null) {
            map.infoWindowMarker.hideInfoWindow();
        }
        if (map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
