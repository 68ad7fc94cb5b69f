// Stand-in for android-maps-utils: draws marker icons, a text (or any content view) on a background,
// by default a plain white rounded box.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconGenerator {
    private final FrameLayout container;
    private TextView textView;

    public IconGenerator(Context context) {
        container = new FrameLayout(context);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setStroke(1, Color.GRAY);
        float density = context.getResources().getDisplayMetrics().density;
        box.setCornerRadius(4 * density);
        container.setBackground(box);
        int padding = Math.round(6 * density);
        container.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        setContentView(text);
    }

    /** The icon with the text in the content view, when that is a text view. */
    public Bitmap makeIcon(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
        return makeIcon();
    }

    /** The background and content view drawn at their natural size. */
    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(icon));
        return icon;
    }

    public void setContentView(View contentView) {
        container.removeAllViews();
        container.addView(contentView);
        textView = contentView instanceof TextView ? (TextView) contentView : null;
    }

    /** The background's own padding (none when it has none, or for no background) frames the content. */
    public void setBackground(Drawable background) {
        container.setBackground(background);
        Rect padding = new Rect();
        if (background == null || !background.getPadding(padding)) {
            padding.setEmpty();
        }
        container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    public void setTextAppearance(int resid) {
        if (textView != null) {
            textView.setTextAppearance(resid);
        }
    }

    /** The icon's bottom centre stands on the marker's position. */
    public float getAnchorU() {
        return 0.5f;
    }

    public float getAnchorV() {
        return 1f;
    }
}
