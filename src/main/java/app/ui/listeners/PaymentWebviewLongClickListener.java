/*
 * Long-click handler for the payment web view; returning true means the view's default long-press
 * handling never starts.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;

public class PaymentWebviewLongClickListener implements View.OnLongClickListener{

    public PaymentWebviewLongClickListener(PaymentWebviewActivity activity) {
    }

    // Consumes every long click.
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
