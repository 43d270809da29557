package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderHomeFragment;

/**
 * Forwards a click to the order home fragment's confirmation step.
 */
public class OrderHomeClickListener implements View.OnClickListener {
    public final OrderHomeFragment fragment;

    public OrderHomeClickListener(OrderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onConfirmed();
    }
}
