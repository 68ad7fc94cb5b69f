// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here:
// BarLineChartBase, the axes, grid and x labels of line and bar charts. A touch highlights the x
// index under the finger. Drag, scale and pinch-zoom settings are kept only: the stand-in's chart
// does not pan or zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDrawGridBackground = true;
    /** The x index the last touch highlighted, or -1. */
    protected int mHighlightedIndex = -1;
    /** Bottom and top of the left axis as last drawn; the data is drawn against these. */
    protected float mYMin;
    protected float mYMax;
    private RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Horizontal centre of the x index. */
    protected abstract float xPosition(int xIndex, RectF content);

    /** The x index nearest to a horizontal position. */
    protected abstract int xIndexAt(float x, RectF content);

    /** Draws the data sets against the left axis range mYMin..mYMax. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** Number of x slots: the x labels, or more when an entry's x index lies past them. */
    protected int xCount() {
        int count = mData.getXValCount();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    protected float yPosition(float value, RectF content) {
        return content.bottom - (value - mYMin) / (mYMax - mYMin) * content.height();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    /** Bottom and top of an axis: as set on it, else the data's with room (10 % below). */
    private float[] range(YAxis axis) {
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float span = Math.abs(dataMax - dataMin);
        float max = Float.isNaN(axis.getAxisMaxValue()) ? dataMax + span * axis.getSpaceTop() / 100f : axis.getAxisMaxValue();
        float min;
        if (!Float.isNaN(axis.getAxisMinValue())) {
            min = axis.getAxisMinValue();
        } else {
            // The 10 % of room below is fixed in this stub, whereas the library takes that room
            // from the axis's space-bottom setting.
            min = axis.isStartAtZeroEnabled() ? Math.min(0f, dataMin) : dataMin - span * 0.1f;
        }
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private String[] labels(YAxis axis, float[] range) {
        int count = axis.getLabelCount();
        // These labels split the range into equal steps from its exact bottom to its exact top,
        // whereas the library rounds the step to a round number, so its labels can differ from
        // these.
        float step = (range[1] - range[0]) / (count - 1);
        DecimalFormat format = new DecimalFormat(step >= 1f ? "###,###,##0" : "###,###,##0.##");
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = format.format(range[0] + i * step);
        }
        return texts;
    }

    private float widest(String[] texts) {
        float w = 0;
        for (String t : texts) {
            w = Math.max(w, mPaint.measureText(t));
        }
        return w;
    }

    private void textStyle(com.github.mikephil.charting.components.ComponentBase c) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setTypeface(c.getTypeface());
        mPaint.setTextSize(c.getTextSize());
        mPaint.setColor(c.getTextColor());
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] leftRange = range(mAxisLeft);
        float[] rightRange = range(mAxisRight);
        mYMin = leftRange[0];
        mYMax = leftRange[1];
        String[] leftLabels = labels(mAxisLeft, leftRange);
        String[] rightLabels = labels(mAxisRight, rightRange);

        // room for the axis labels
        if (mAxisLeft.isEnabled()) {
            textStyle(mAxisLeft);
            content.left += widest(leftLabels) + dp(5);
            content.top += mAxisLeft.getTextSize() / 2f;
            content.bottom -= mAxisLeft.getTextSize() / 2f;
        }
        if (mAxisRight.isEnabled()) {
            textStyle(mAxisRight);
            content.right -= widest(rightLabels) + dp(5);
        }
        if (mXAxis.isEnabled()) {
            float h = mXAxis.getTextSize() + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= h;
            } else {
                content.top += h;
            }
        }
        mContent = new RectF(content);
        mViewPortHandler.getContentRect().set(content);

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawYAxis(canvas, content, mAxisLeft, leftLabels, true);
        drawYAxis(canvas, content, mAxisRight, rightLabels, false);
        drawXAxis(canvas, content);
        drawData(canvas, content);
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, String[] texts, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = texts.length;
        for (int i = 0; i < count; i++) {
            float y = content.bottom - i * content.height() / (count - 1);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            textStyle(axis);
            mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(texts[i], left ? content.left - dp(5) : content.right + dp(5), y + axis.getTextSize() / 3f, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.GRAY);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        List<String> xVals = mData.getXVals();
        textStyle(mXAxis);
        float widest = widest(xVals.toArray(new String[0]));
        float slot = xVals.size() > 1 ? xPosition(1, content) - xPosition(0, content) : content.width();
        int skip = Math.max(1, (int) Math.ceil((widest + dp(4)) / slot));
        for (int i = 0; i < xVals.size(); i += skip) {
            float x = xPosition(i, content);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            textStyle(mXAxis);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float y = bottom ? lineY + mXAxis.getYOffset() + mXAxis.getTextSize() : lineY - mXAxis.getYOffset();
            canvas.drawText(xVals.get(i) == null ? "" : xVals.get(i), x, y, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(content.left, lineY, content.right, lineY, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || xCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN
                || (action == MotionEvent.ACTION_MOVE && mHighlightPerDragEnabled)) {
            int index = xIndexAt(event.getX(), mContent);
            // This stub never clears the highlight, whereas in the library a tap on the value
            // already highlighted removes it.
            mHighlightedIndex = Math.max(0, Math.min(xCount() - 1, index));
            invalidate();
        }
        return true;
    }
}
