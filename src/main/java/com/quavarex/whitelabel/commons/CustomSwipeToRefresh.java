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

        b();

        final int            pointerIndex;

        // The masked action is used from here so pointer-down and pointer-up events on secondary
        // fingers compare correctly.
        action = ev.getActionMasked();

        if (u && action == MotionEvent.ACTION_DOWN) {
            u = false;
        }

        // Returns false while disabled or when the inherited state flags say a swipe cannot start.
        if (!isEnabled() || u || a() || e || m) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Here is where we need to reset the layout to its neutral state
                setTargetOffsetTopAndBottom(A - w.getTop());

                // Tracks the first pointer; -1 means no active pointer, which makes later moves
                // give up interception.
                s = ev.getPointerId(0);
                r = false;

                pointerIndex = ev.findPointerIndex(s);
                // A negative index means the tracked pointer is not in this event, so nothing is
                // intercepted.
                if (pointerIndex < 0) {
                    return false;
                }
                q = ev.getY(pointerIndex);

                break;

            case MotionEvent.ACTION_MOVE:
                if (s == -1) {
                    String logTag = SwipeRefreshLayout.class.getSimpleName();
                    return false;
                }

                pointerIndex = ev.findPointerIndex(s);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                d(y);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                a(ev);
                break;

            // Up and cancel both clear the drag flag and the active pointer so the next gesture
            // starts fresh.
            case MotionEvent.ACTION_UP:
                r = false;
                s = -1;
                break;

            case MotionEvent.ACTION_CANCEL:
                r = false;
                s = -1;
                break;
        }

        // Intercepts only when the inherited drag state has been set during this gesture.
        return r;
    }
}
