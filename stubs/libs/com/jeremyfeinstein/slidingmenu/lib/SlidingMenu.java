// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not served here: SlidingMenu, a side
// panel laid over the activity it is attached to. showMenu() puts it over the activity at the left
// (or right) edge, leaving the behind offset of the screen uncovered and dimmed by the fade degree;
// a tap on that uncovered part, or showContent(), takes it away and tells the OnClosedListener. The
// stand-in opens the panel only by showMenu(), not by swiping, so the touch mode has no effect.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final FrameLayout behind;
    private final View shadow;
    private int behindOffset;
    private int shadowWidth;
    private int mode = LEFT;
    private ViewGroup host;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setBackgroundColor(Color.WHITE);
        behind.setClickable(true);
        shadow = new View(context);
        addView(behind);
        addView(shadow);
        layoutPanel();
    }

    /** The menu shows over the activity's window (SLIDING_WINDOW) or over its content (SLIDING_CONTENT). */
    public void attachToActivity(Activity activity, int slideStyle) {
        host = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Inflates this layout into the panel. */
    public void setMenu(int res) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, behind, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutPanel();
    }

    /** No effect: the stand-in does not open on a swipe (see the top of this file). */
    public void setTouchModeAbove(int touchModeAbove) {
    }

    /** Width of the screen left uncovered by the open panel, from a dimension resource. */
    public void setBehindOffsetRes(int resID) {
        behindOffset = getResources().getDimensionPixelSize(resID);
        layoutPanel();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        layoutPanel();
    }

    public void setShadowDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId, getContext().getTheme());
        shadow.setBackground(drawable);
    }

    /** How much the uncovered part darkens while the panel is open, 0 to 1. */
    public void setFadeDegree(float f) {
        setBackgroundColor(Color.argb((int) (255 * f), 0, 0, 0));
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void showMenu() {
        if (getParent() == null && host != null) {
            host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void showContent() {
        if (isMenuShowing()) {
            ((ViewGroup) getParent()).removeView(this);
            if (onClosedListener != null) {
                onClosedListener.onClosed();
            }
        }
    }

    public boolean isMenuShowing() {
        return getParent() != null;
    }

    private void layoutPanel() {
        int side = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        LayoutParams panel = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, side);
        if (mode == RIGHT) {
            panel.leftMargin = behindOffset;
        } else {
            panel.rightMargin = behindOffset;
        }
        behind.setLayoutParams(panel);
        LayoutParams edge = new LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT, side);
        if (mode == RIGHT) {
            edge.rightMargin = 0;
            edge.gravity = Gravity.LEFT;
            edge.leftMargin = behindOffset - shadowWidth;
        } else {
            edge.leftMargin = 0;
            edge.gravity = Gravity.RIGHT;
            edge.rightMargin = behindOffset - shadowWidth;
        }
        shadow.setLayoutParams(edge);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touches that reach here fall on the uncovered, dimmed part
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return true;
    }

    public interface OnClosedListener {

        void onClosed();
    }
}
