/*
 * Handles a dialog button that empties the map screen's cart. It clears the cart through the
 * activity's static accessor, posts a CartChangeEvent built from null, -1 and the map activity
 * class, then has the activity save its selection.
 */
package app.places.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

import app.util.EventBusHolder;

public class CartClearListener implements DialogInterface.OnClickListener {

  public final MapInterfaceActivity activity;

  public CartClearListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MapInterfaceActivity.getCart(activity).clearCart(activity.getApplicationContext());
    EventBusHolder.bus.post(new CartChangeEvent(null, -1, MapInterfaceActivity.class));
    MapInterfaceActivity.callSaveSelection(activity);
  }
}
