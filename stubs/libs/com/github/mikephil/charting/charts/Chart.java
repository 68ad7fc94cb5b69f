// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: Chart, the base
// of the charts. It keeps the data it is given and draws it plainly, with the legend and the
// description; the animate calls draw the data at once, without animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    /** Kept only: this stand-in does not fling. */
    protected float mDragDecelerationFrictionCoef = 0.9f;
    private String mDescription = "Description";
    private String mNoDataTextDescription;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.#");

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
        mDescription = desc;
        invalidate();
    }

    /** Second line of the text shown while there is no data. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** Draws the data at once (the stand-in does not animate). */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Draws the data at once (the stand-in does not animate). */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Redraws after the data object was changed in place. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Saves the chart as title.png in the folder pathOnSD of the external storage ("" for its
     * top). Returns false when the file cannot be written.
     */
    public boolean saveToPath(String title, String pathOnSD) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory(), pathOnSD);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, title + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    protected float dp(float dp) {
        return Utils.convertDpToPixel(dp);
    }

    /** Text of a drawn value: the data set's formatter, else up to one decimal with grouping. */
    protected String formatValue(DataSet<?> set, int setIndex, Entry e, float value) {
        ValueFormatter f = set.getValueFormatter();
        return f != null ? f.getFormattedValue(value, e, setIndex, mViewPortHandler) : mDefaultFormat.format(value);
    }

    /** Labels and colours the legend shows. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Draws the data inside content. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getYValCount() == 0) {
            drawNoData(canvas);
            return;
        }
        RectF content = new RectF(getPaddingLeft() + dp(5), getPaddingTop() + dp(5),
                getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5));
        RectF full = new RectF(content);
        if (mLegend.isEnabled()) {
            drawLegend(null, full, content);
        }
        mViewPortHandler.getContentRect().set(content);
        drawChart(canvas, content);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, full, new RectF(full));
        }
        drawDescription(canvas);
    }

    private void drawNoData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(null);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(12));
        mPaint.setColor(Color.rgb(247, 189, 51));
        canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mPaint);
        if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f + dp(16), mPaint);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.length() == 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(null);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(dp(9));
        mPaint.setColor(Color.BLACK);
        canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(10), getHeight() - getPaddingBottom() - dp(10), mPaint);
    }

    /**
     * Lays out the legend in full where its position says and takes the space it needs from
     * content: a row under the chart, a column right of it, or a column inside its top right
     * corner. Draws it when canvas is not null.
     */
    private void drawLegend(Canvas canvas, RectF full, RectF content) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTypeface(mLegend.getTypeface());
        mPaint.setTextSize(mLegend.getTextSize());
        mPaint.setTextAlign(Paint.Align.LEFT);
        float form = mLegend.getFormSize();
        float gap = dp(5);
        float lineHeight = Math.max(form, mLegend.getTextSize()) + mLegend.getYEntrySpace();
        float[] widths = new float[labels.size()];
        float total = 0;
        float widest = 0;
        for (int i = 0; i < labels.size(); i++) {
            widths[i] = form + gap + (labels.get(i) == null ? 0 : mPaint.measureText(labels.get(i)));
            total += widths[i] + (i > 0 ? mLegend.getXEntrySpace() : 0);
            widest = Math.max(widest, widths[i]);
        }
        Legend.LegendPosition pos = mLegend.getPosition();
        if (pos == Legend.LegendPosition.RIGHT_OF_CHART || pos == Legend.LegendPosition.RIGHT_OF_CHART_INSIDE) {
            float x = full.right - widest;
            float y = full.top + lineHeight;
            if (pos == Legend.LegendPosition.RIGHT_OF_CHART) {
                content.right -= widest + mLegend.getYOffset();
            }
            for (int i = 0; i < labels.size() && canvas != null; i++) {
                drawLegendEntry(canvas, x, y, labels.get(i), colors.get(i));
                y += lineHeight;
            }
        } else {
            float y = full.bottom;
            content.bottom -= lineHeight + mLegend.getYOffset();
            float x = pos == Legend.LegendPosition.BELOW_CHART_RIGHT ? full.right - total : full.left;
            for (int i = 0; i < labels.size() && canvas != null; i++) {
                drawLegendEntry(canvas, x, y, labels.get(i), colors.get(i));
                x += widths[i] + mLegend.getXEntrySpace();
            }
        }
    }

    private void drawLegendEntry(Canvas canvas, float x, float baseline, String label, int color) {
        float form = mLegend.getFormSize();
        float mid = baseline - mLegend.getTextSize() / 3f;
        mPaint.setColor(color);
        if (mLegend.getForm() == Legend.LegendForm.LINE) {
            mPaint.setStrokeWidth(dp(3));
            canvas.drawLine(x, mid, x + form, mid, mPaint);
        } else {
            canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, mPaint);
        }
        if (label != null) {
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + dp(5), baseline, mPaint);
        }
    }
}
