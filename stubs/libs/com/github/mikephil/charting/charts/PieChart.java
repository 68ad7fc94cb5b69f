// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: PieChart. Each
// entry is a slice in its data set's colour, sized by its share of the total, with its value (or
// percentage) and, when slice text is on, its x label; a hole in the middle shows the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawXLabels = true;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent = false;
    private int mTransparentCircleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText;
    private float mCenterTextSize = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** Draws each slice's x label on it. */
    public void setDrawSliceText(boolean enabled) {
        mDrawXLabels = enabled;
    }

    public boolean isDrawSliceTextEnabled() {
        return mDrawXLabels;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** A transparent hole shows the chart's background; otherwise the hole is white. */
    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Text in the hole; line breaks start new lines. */
    public void setCenterText(CharSequence text) {
        mCenterText = text;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
        invalidate();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int x = set.getYVals().get(i).getXIndex();
            labels.add(x < xVals.size() ? xVals.get(x) : null);
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = 0;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX();
        float cy = content.centerY();
        RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        RectF innerRect = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);

        float angle = mRotationAngle;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            Path slice = new Path();
            slice.arcTo(outer, angle, sweep);
            if (inner > 0) {
                slice.arcTo(innerRect, angle + sweep, -sweep);
            } else {
                slice.lineTo(cx, cy);
            }
            slice.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(null);
            mPaint.setColor(set.getColor(i));
            canvas.drawPath(slice, mPaint);
            angle += sweep;
        }

        if (mDrawHole) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(100);
            float ring = radius * mTransparentCircleRadiusPercent / 100f - inner;
            if (ring > 0) {
                mPaint.setStrokeWidth(ring);
                canvas.drawCircle(cx, cy, inner + ring / 2f, mPaint);
            }
            if (!mHoleTransparent) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, inner, mPaint);
            }
        }

        // values and labels in the middle of each slice
        List<String> xVals = mData.getXVals();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTypeface(set.getValueTypeface());
        float textRadius = inner > 0 ? (radius + inner) / 2f : radius * 0.65f;
        angle = mRotationAngle;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(mid));
            float y = cy + (float) (textRadius * Math.sin(mid));
            float value = mUsePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
            // Slice values and labels are always white in this stub; the library draws them in the
            // data set's value text colour.
            mPaint.setColor(Color.WHITE);
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(formatValue(set, 0, e, value), x, y, mPaint);
            }
            if (mDrawXLabels && e.getXIndex() < xVals.size() && xVals.get(e.getXIndex()) != null) {
                canvas.drawText(xVals.get(e.getXIndex()), x, y + mPaint.getTextSize() * 1.1f, mPaint);
            }
            angle += sweep;
        }

        if (mDrawCenterText && mCenterText != null) {
            mPaint.setTypeface(null);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(dp(mCenterTextSize));
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mPaint.getTextSize() * 1.2f;
            float y = cy - (lines.length - 1) * lineHeight / 2f + mPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mPaint);
                y += lineHeight;
            }
        }
    }
}
