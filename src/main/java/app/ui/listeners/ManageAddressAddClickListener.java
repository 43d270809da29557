/*
 * Click handler for adding an address from the address list: it picks one of two form screens by
 * app theme and starts it for a result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.AddAddressActivityV3;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;
import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;

public class ManageAddressAddClickListener implements View.OnClickListener {
  public final ManageAddressActivity activity;
  public ManageAddressAddClickListener(ManageAddressActivity activity) {
    this.activity = activity;
  }
  @Override public void onClick(View v) {
    // Theme 3 opens the V3 add-address screen with open/close animations. Any other value opens
    // the older form with up/down animations.
    if (ManageAddressActivity.getAppTheme(activity) != 3) {
      Intent intent = new Intent(activity, AddressFormActivity.class);
      // Both branches use request code 9851, so the result comes back with the same code whichever
      // form was opened.
      activity.startActivityForResult(intent, 9851);
      activity.overridePendingTransition(R.anim.activity_up, R.anim.activity_down);
    } else {
      Intent intent = new Intent(activity, AddAddressActivityV3.class);
      intent.putExtra("frm_screen", "address_list");
      activity.startActivityForResult(intent, 9851);
      activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
  }
}
