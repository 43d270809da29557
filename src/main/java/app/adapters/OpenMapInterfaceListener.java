/*
 * Dialog button listener that opens the map screen: a click builds an Intent for
 * MapInterfaceActivity and starts it from the activity that OrderStatusAdapter.getActivity returns
 * for the held adapter.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class OpenMapInterfaceListener implements DialogInterface.OnClickListener {

        public final OrderStatusAdapter screen;

        public OpenMapInterfaceListener(OrderStatusAdapter screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The same activity is both the Intent's context and the one that starts it, so the
            // map screen opens on top of it.
            Intent mapIntent = new Intent(OrderStatusAdapter.getActivity(screen), MapInterfaceActivity.class);
            OrderStatusAdapter.getActivity(screen).startActivity(mapIntent);
        }
    }
