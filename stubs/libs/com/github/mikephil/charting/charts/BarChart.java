// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: BarChart. Each
// entry is drawn as a bar from zero to its value in its data set's colour, with the value above it;
// data sets share each x slot side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float slot(RectF content) {
        return content.width() / Math.max(1, xCount());
    }

    @Override
    protected float xPosition(int xIndex, RectF content) {
        return content.left + (xIndex + 0.5f) * slot(content);
    }

    @Override
    protected int xIndexAt(float x, RectF content) {
        return (int) Math.floor((x - content.left) / slot(content));
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        List<BarDataSet> sets = mData.getDataSets();
        float slot = slot(content);
        float zero = yPosition(Math.max(mYMin, Math.min(mYMax, 0f)), content);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            float barWidth = slot * (1f - set.getBarSpace()) / sets.size();
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(dp(set.getValueTextSize()));
            mPaint.setTypeface(set.getValueTypeface());
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float left = content.left + e.getXIndex() * slot + slot * set.getBarSpace() / 2f + s * barWidth;
                float top = yPosition(e.getVal(), content);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), left + barWidth, Math.max(top, zero), mPaint);
                // Every data set's bar at the highlighted x index is shaded here, whereas the
                // library highlights the single bar of the data set that was touched.
                if (e.getXIndex() == mHighlightedIndex) {
                    mPaint.setColor(Color.BLACK);
                    mPaint.setAlpha(120);
                    canvas.drawRect(left, Math.min(top, zero), left + barWidth, Math.max(top, zero), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.BLACK);
                    float textY = e.getVal() >= 0 ? top - dp(3) : top + dp(set.getValueTextSize());
                    canvas.drawText(formatValue(set, s, e, e.getVal()), left + barWidth / 2f, textY, mPaint);
                }
            }
        }
    }
}
