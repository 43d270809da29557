/*
 * Dialog button handler that opens LoginActivityV3 in signup mode from item details.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class ItemDetailsLoginListener implements DialogInterface.OnClickListener {

    private final ItemDetailsActivity activity;

    public ItemDetailsLoginListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivityV3.class);
        intent.putExtra("show_signup", true);
        // The value under frm_screen is the NewtonLandingFragmentV3 Class object, stored as a
        // Serializable; the checkout login handler puts a string under the same key.
        intent.putExtra("frm_screen", NewtonLandingFragmentV3.class);
        activity.startActivity(intent);
    }
}
