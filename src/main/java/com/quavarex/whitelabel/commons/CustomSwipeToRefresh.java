package com.quavarex.whitelabel.commons;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public boolean     isBeingDragged;
    public int         touchSlop;
    public float       downX;

    /**
     * Create a new instance of {@link SwipeRefreshLayout} using the supplied {@link Context}.
     *
     * @param context Context
     */
    public CustomSwipeToRefresh (Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent (final MotionEvent ev) {
        int action = ev.getAction();

        // Horizontal moves beyond the touch slop are not intercepted
        if (action == MotionEvent.ACTION_DOWN) {
            downX = MotionEvent.obtain(ev).getX();
            isBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            final float diff = Math.abs(ev.getX() - downX);
            if (isBeingDragged || diff > touchSlop) {
                isBeingDragged = true;
                return false;
            }
        }

        // The rest of the gesture is the library's own handling.
        return super.onInterceptTouchEvent(ev);
    }
}
