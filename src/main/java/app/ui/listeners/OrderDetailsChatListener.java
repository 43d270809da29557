/*
 * Click handler on order details that opens the Freshchat conversations screen from the held
 * activity, passing null as the second argument.
 */
package app.ui.listeners;

import android.view.View;

import com.freshchat.consumer.sdk.Freshchat;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;

public class OrderDetailsChatListener implements View.OnClickListener {

    private final OrderDetailsActivityV3 activity;

    public OrderDetailsChatListener(OrderDetailsActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Freshchat.showConversations(activity, null);
    }
}
