// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here: LineChart. Each
// data set is drawn as a line in its colour through its entries, with value circles, the values
// above them, and the area below filled when the set asks for it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xPosition(int xIndex, RectF content) {
        int count = xCount();
        return count <= 1 ? content.centerX() : content.left + xIndex * content.width() / (count - 1);
    }

    @Override
    protected int xIndexAt(float x, RectF content) {
        int count = xCount();
        return count <= 1 ? 0 : Math.round((x - content.left) / (content.width() / (count - 1)));
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float prevX = 0;
            float prevY = 0;
            for (int i = 0; i < entries.size(); i++) {
                float x = xPosition(entries.get(i).getXIndex(), content);
                float y = yPosition(entries.get(i).getVal(), content);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float base = yPosition(Math.max(mYMin, Math.min(mYMax, 0f)), content);
                fill.lineTo(prevX, base);
                fill.lineTo(xPosition(entries.get(0).getXIndex(), content), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(null);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            // The whole line takes the set's first colour; the library, given several colours,
            // draws each segment in the colour of its entry.
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);

            float radius = dp(set.getCircleSize()) / 2f;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(dp(set.getValueTextSize()));
            mPaint.setTypeface(set.getValueTypeface());
            for (Entry e : entries) {
                float x = xPosition(e.getXIndex(), content);
                float y = yPosition(e.getVal(), content);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Values are written in the line's colour here, where the library uses the
                    // data set's value text colour, black unless set.
                    mPaint.setColor(set.getColor(0));
                    canvas.drawText(formatValue(set, s, e, e.getVal()), x, y - radius - dp(3), mPaint);
                }
            }
            if (mHighlightedIndex >= 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(set.getHighLightColor());
                float x = xPosition(mHighlightedIndex, content);
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
        }
    }
}
