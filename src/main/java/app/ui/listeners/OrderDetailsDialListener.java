/*
 * Click handler on order details that opens the phone dialer prefilled with the stored number.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;

public class OrderDetailsDialListener implements View.OnClickListener {

    private final String url;
    private final OrderDetailsActivityV3 activity;

    public OrderDetailsDialListener(OrderDetailsActivityV3 activity, String url) {
        this.activity = activity;
        this.url = url;

    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only opens the dialer and does not place the call, and fromParts escapes the
        // number into a tel URI.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", url, null));
        activity.startActivity(call);
    }
}
