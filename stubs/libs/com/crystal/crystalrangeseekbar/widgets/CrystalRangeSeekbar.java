// Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar), not served here:
// CrystalRangeSeekbar, a bar from a minimum to a maximum with two thumbs for the selected range.
// Dragging a thumb moves it; the listener is told the whole-number range when it is set, on apply()
// and whenever a thumb moves.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    /** NaN until set: the thumbs then start at the ends of the bar. */
    private float minStartValue = Float.NaN;
    private float maxStartValue = Float.NaN;
    private float selectedMin = 0f;
    private float selectedMax = 100f;
    /** The thumb being dragged: 0 none, 1 min, 2 max. */
    private int dragging = 0;
    private OnRangeSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes effect on apply(). */
    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    /** Takes effect on apply(). */
    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /** Where the min thumb starts; takes effect on apply(). */
    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    /** Where the max thumb starts; takes effect on apply(). */
    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    /** Puts the thumbs at their start values, kept inside the bar's range. */
    public void apply() {
        selectedMin = clamp(Float.isNaN(minStartValue) ? minValue : minStartValue);
        selectedMax = Math.max(selectedMin, clamp(Float.isNaN(maxStartValue) ? maxValue : maxStartValue));
        invalidate();
        notifyListener();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float thumbRadius() {
        return 10f * getResources().getDisplayMetrics().density;
    }

    private float toX(float value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        return maxValue == minValue ? left : left + (value - minValue) / (maxValue - minValue) * width;
    }

    private float toValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        return width <= 0 ? minValue : clamp(minValue + (x - left) / width * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(minValue), cy, toX(maxValue), cy, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawLine(toX(selectedMin), cy, toX(selectedMax), cy, paint);
        canvas.drawCircle(toX(selectedMin), cy, thumbRadius(), paint);
        canvas.drawCircle(toX(selectedMax), cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    selectedMin = Math.min(toValue(x), selectedMax);
                } else if (dragging == 2) {
                    selectedMax = Math.max(toValue(x), selectedMin);
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
    }
}
