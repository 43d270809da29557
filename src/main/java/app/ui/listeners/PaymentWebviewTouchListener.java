/*
 * Touch listener for the payment web view that gives the touched view focus on press without
 * consuming the event.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;

public class PaymentWebviewTouchListener implements View.OnTouchListener {

    public PaymentWebviewTouchListener(PaymentWebviewActivity activity) {
    }

    // Takes focus on touch down so the touched view can receive input.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checking hasFocus first avoids requesting focus again on every press.
                if (!v.hasFocus()) {
                    v.requestFocusFromTouch();
                }
                break;
        }
        // Returning false lets the view handle the touch normally, so taps and scrolling still
        // reach it.
        return false;
    }

}
