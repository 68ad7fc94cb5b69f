// Stand-in for android-maps-utils: a heat map as tiles of a tile overlay; each point is drawn as a soft red
// spot, so spots overlap into a deeper red where the points crowd.
package com.google.maps.android.heatmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.util.Collection;

/**
 * Draws each tile from scratch on every request: each point is projected to Web Mercator pixels at
 * the tile's zoom, and a fixed red spot is drawn for it. The library instead smooths point
 * intensities with a kernel and colours them through a gradient.
 */
public class HeatmapTileProvider implements TileProvider {
    private static final int TILE_SIZE = 256;
    private static final float RADIUS = 20f;

    private Collection<LatLng> data;

    private HeatmapTileProvider(Builder builder) {
        this.data = builder.data;
    }

    /** New points; clear the overlay's tile cache to redraw. */
    public void setData(Collection<LatLng> data) {
        this.data = data;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        double worldSize = TILE_SIZE * Math.pow(2, zoom);
        Bitmap bitmap = null;
        Canvas canvas = null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (LatLng point : data) {
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
            float px = (float) ((point.longitude + 180.0) / 360.0 * worldSize - x * TILE_SIZE);
            float py = (float) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize - y * TILE_SIZE);
            if (px < -RADIUS || px > TILE_SIZE + RADIUS || py < -RADIUS || py > TILE_SIZE + RADIUS) {
                continue;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            }
            paint.setShader(new RadialGradient(px, py, RADIUS, 0x80ff0000, 0x00ff0000, Shader.TileMode.CLAMP));
            canvas.drawCircle(px, py, RADIUS, paint);
        }
        if (bitmap == null) {
            return NO_TILE;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new Tile(TILE_SIZE, TILE_SIZE, png.toByteArray());
    }

    public static class Builder {
        private Collection<LatLng> data;

        public Builder data(Collection<LatLng> latLngs) {
            this.data = latLngs;
            return this;
        }

        public HeatmapTileProvider build() {
            if (data == null) {
                throw new IllegalStateException("No input data: you must use .data before building");
            }
            return new HeatmapTileProvider(this);
        }
    }
}
