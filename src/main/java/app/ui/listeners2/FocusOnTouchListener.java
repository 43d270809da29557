package app.ui.listeners2;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.GenericTabView;

/**
 * Gives a touched view input focus on the first press.
 */
public class FocusOnTouchListener implements View.OnTouchListener {
    public FocusOnTouchListener(GenericTabView fragment) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Focus is requested only on ACTION_DOWN and only when the view lacks focus, so later
        // events in the same gesture do nothing here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocusFromTouch();
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
}
