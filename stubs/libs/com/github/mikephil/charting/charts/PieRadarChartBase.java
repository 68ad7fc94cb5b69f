// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting), not served here:
// PieRadarChartBase, the rotation of round charts; a drag turns the chart when rotation is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class PieRadarChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    /** Angle of the first slice's start, in degrees clockwise from 3 o'clock. */
    protected float mRotationAngle = 270f;
    protected boolean mRotateEnabled = true;
    private float mTouchStartAngle;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRotationAngle(float angle) {
        // The remainder keeps the sign, so a negative angle stays negative here; the library
        // normalises the angle into 0 to 360.
        mRotationAngle = angle % 360f;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    private float angleAt(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !mRotateEnabled) {
            return false;
        }
        float angle = angleAt(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchStartAngle = angle - mRotationAngle;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setRotationAngle(angle - mTouchStartAngle);
        }
        return true;
    }
}
