// Stand-in for FancyShowCaseView 1.0.x (me.toptas.fancyshowcase), not served here:
// FancyShowCaseView, a plain overlay over the activity: a coloured veil with a clear circle around
// the focused view, and the title or an inflated custom view. A touch closes it unless
// closeOnTouch(false). With showOnce(id) it shows only the first time for that id.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FancyShowCaseView extends FrameLayout {

    private static final String PREFS = "FancyShowCaseView";

    private final Activity mActivity;
    private final View mFocusView;
    private final String mId;
    private final int mBackgroundColor;
    private final boolean mCloseOnTouch;
    private final long mDelay;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable mOnHidden;

    private FancyShowCaseView(Builder b) {
        super(b.mActivity);
        mActivity = b.mActivity;
        mFocusView = b.mView;
        mId = b.mId;
        mBackgroundColor = b.mBackgroundColor;
        mCloseOnTouch = b.mCloseOnTouch;
        mDelay = b.mDelay;
        setWillNotDraw(false);
        setClickable(true);
        if (b.mCustomViewRes != 0) {
            View custom = LayoutInflater.from(mActivity).inflate(b.mCustomViewRes, this, false);
            addView(custom);
            if (b.mViewInflateListener != null) {
                b.mViewInflateListener.onViewInflated(custom);
            }
        } else if (b.mTitle != null) {
            TextView title = new TextView(mActivity);
            title.setText(b.mTitle);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20);
            title.setGravity(Gravity.CENTER);
            int pad = (int) (24 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** Forgets that the showcase with this id was shown, so it shows again. */
    public static void resetShowOnce(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(id).apply();
    }

    public void show() {
        showIfAllowed();
    }

    /** Adds the overlay to the activity, after the delay; false when showOnce's id was shown before. */
    boolean showIfAllowed() {
        SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mId != null && prefs.getBoolean(mId, false)) {
            return false;
        }
        if (mId != null) {
            prefs.edit().putBoolean(mId, true).apply();
        }
        final ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView();
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.addView(FancyShowCaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, mDelay);
        return true;
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            if (mOnHidden != null) {
                mOnHidden.run();
            }
        }
    }

    /** Run once this showcase is hidden (FancyShowCaseQueue shows the next one). */
    void setOnHiddenRunnable(Runnable onHidden) {
        mOnHidden = onHidden;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path veil = new Path();
        veil.setFillType(Path.FillType.INVERSE_WINDING);
        if (mFocusView != null && mFocusView.getWidth() > 0) {
            int[] focus = new int[2];
            int[] self = new int[2];
            mFocusView.getLocationInWindow(focus);
            getLocationInWindow(self);
            float cx = focus[0] - self[0] + mFocusView.getWidth() / 2f;
            float cy = focus[1] - self[1] + mFocusView.getHeight() / 2f;
            float r = (float) Math.hypot(mFocusView.getWidth(), mFocusView.getHeight()) / 2f;
            veil.addCircle(cx, cy, r, Path.Direction.CW);
        }
        mPaint.setColor(mBackgroundColor);
        canvas.drawPath(veil, mPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCloseOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    public static class Builder {

        private final Activity mActivity;
        private View mView;
        private String mId;
        private int mBackgroundColor = Color.argb(200, 0, 0, 0);
        private boolean mCloseOnTouch = true;
        private long mDelay = 0;
        private String mTitle;
        private int mCustomViewRes;
        private OnViewInflateListener mViewInflateListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        /** Leaves a clear circle around this view. */
        public Builder focusOn(View view) {
            mView = view;
            return this;
        }

        public Builder showOnce(String id) {
            mId = id;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            mCloseOnTouch = closeOnTouch;
            return this;
        }

        /** The stand-in's focus circle does not animate, so there is nothing to disable. */
        public Builder disableFocusAnimation() {
            return this;
        }

        public Builder delay(int delayInMillis) {
            mDelay = delayInMillis;
            return this;
        }

        /** Shows this layout instead of the title; the listener gets the inflated view. */
        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            mCustomViewRes = layoutResource;
            mViewInflateListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
