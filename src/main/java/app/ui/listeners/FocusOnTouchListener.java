/*
 * Touch listener that gives a view focus on finger-down if the view lacks focus; returning false
 * lets the view still handle the touch normally.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.NewAccountActivity;

public class FocusOnTouchListener implements View.OnTouchListener {

    public FocusOnTouchListener(NewAccountActivity newAccountActivity) {
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocusFromTouch();
        }
        return false;
    }
}
