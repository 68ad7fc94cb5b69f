/*
 * Turns single taps on RecyclerView rows into onItemClick(position) calls without taking the touch
 * stream away from the RecyclerView. Each intercepted event stores the row under the pointer and
 * its adapter position in shared fields, then passes the event to a GestureDetector. When the
 * detector reports a single tap-up, GestureTapListener reports the position stored for the last
 * event, but only if that event landed on a row.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class ItemTouchListener implements RecyclerView.OnItemTouchListener
{
    final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    /**
     * Both fields are rewritten on every intercepted event and read by GestureTapListener, so they
     * always describe the newest event.
     */
    View childView;
    int childPosition;

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public ItemTouchListener(Context context, OnItemClickListener listener)
    {
        this.gestureDetector = new GestureDetector(context, new GestureTapListener());
        this.listener = listener;
    }

    final class GestureTapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public final boolean onDown(MotionEvent event)
        {
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent event) { }

        @Override
        public final boolean onSingleTapUp(MotionEvent event)
        {
            // A tap on empty space inside the RecyclerView finds no row, so no click is reported.
            if(childView != null)
                listener.onItemClick(childPosition);
            return true;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
    {
        childView = recyclerView.findChildViewUnder(event.getX(), event.getY());

        childPosition = recyclerView.getChildAdapterPosition(childView);

        // Every event goes to the detector so it sees the whole gesture, and false is returned so
        // RecyclerView keeps handling the gesture itself, including scrolling.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {}

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
