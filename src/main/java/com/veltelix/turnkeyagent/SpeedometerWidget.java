package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

/**
 * A gauge: a round dial with a needle turning about its centre. The host sizes the dial with
 * clockSize, places the needle with needleLeft, needleTop and the pivot, sets the angle range and
 * then moves the needle with setCurrentAngle. Angles turn the needle clockwise from pointing
 * straight down, so 180 points up.
 */
public final class SpeedometerWidget extends AbsoluteLayout {
    int clockSize;
    int needleWidth;
    int needleHeight;
    int needleOffsetX;
    int needleOffsetY;
    int needleLeft;
    int needleTop;
    int needlePivotX;
    int needlePivotY;
    float minAngle;
    float maxAngle;
    /**
     * The dial sits in a LinearLayout at the widget's top left, so it takes LinearLayout params
     * and its left and top are 0; the needle is the widget's own child, placed by AbsoluteLayout
     * params.
     */
    final View dialView;
    final View needleView;

    public SpeedometerWidget(Context context) {
        this(context, null);
    }

    public SpeedometerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout dialFrame = new LinearLayout(context);
        dialView = new DialView(context);
        dialFrame.addView(dialView, new LinearLayout.LayoutParams(clockSize, clockSize));
        addView(dialFrame, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        needleView = new NeedleView(context);
        addView(needleView, new AbsoluteLayout.LayoutParams(needleWidth, needleHeight, 0, 0));
    }

    /**
     * Turns the needle about its pivot. An angle outside minAngle to maxAngle stops at the nearer
     * end, as a needle stops at its pin.
     */
    void setCurrentAngle(float angle) {
        float shown = Math.max(minAngle, Math.min(maxAngle, angle));
        needleView.setPivotX(needlePivotX);
        needleView.setPivotY(needlePivotY);
        needleView.setRotation(shown);
    }

    /**
     * The face, with the needle's range as an arc: red from minAngle to the middle of the range,
     * green from the middle to maxAngle, and a tick at each end and in the middle.
     */
    private final class DialView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF arcBounds = new RectF();

        DialView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            if (size <= 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float band = size / 12f;
            float radius = size / 2f - band / 2f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#EEEEEE"));
            canvas.drawCircle(cx, cy, size / 2f, paint);

            // A needle turned by a points at 90 + a degrees in the canvas's clockwise-from-east
            // measure.
            float middle = (minAngle + maxAngle) / 2f;
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(band);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.red));
            canvas.drawArc(arcBounds, 90f + minAngle, middle - minAngle, false, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.TurnKeyDarkGreen));
            canvas.drawArc(arcBounds, 90f + middle, maxAngle - middle, false, paint);

            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(band / 4f);
            for (float a : new float[]{minAngle, middle, maxAngle}) {
                double rad = Math.toRadians(90f + a);
                float inner = radius - band;
                float outer = radius + band / 2f;
                float cos = (float) Math.cos(rad);
                float sin = (float) Math.sin(rad);
                canvas.drawLine(cx + cos * inner, cy + sin * inner,
                        cx + cos * outer, cy + sin * outer, paint);
            }
        }
    }

    /**
     * The needle: a hub at the pivot, a short tail above it and a point running down to the
     * bottom edge.
     */
    private final class NeedleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        NeedleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float halfBase = getWidth() / 8f;
            path.reset();
            path.moveTo(needlePivotX, 0);
            path.lineTo(needlePivotX - halfBase, needlePivotY);
            path.lineTo(needlePivotX, getHeight());
            path.lineTo(needlePivotX + halfBase, needlePivotY);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#333333"));
            canvas.drawPath(path, paint);
            canvas.drawCircle(needlePivotX, needlePivotY, halfBase * 1.5f, paint);
        }
    }
}
