/*
 * Dialog button handler that opens the login activity with sign-up requested, passing the landing
 * fragment class as the screen the user came from.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class SignupRedirectListener implements DialogInterface.OnClickListener {

    public final OrderDetailsActivityV3 activity;

    public SignupRedirectListener(OrderDetailsActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivityV3.class);
        intent.putExtra("show_signup", true);
        // The Class object goes in as a Serializable extra.
        intent.putExtra("frm_screen", NewtonLandingFragmentV3.class);
        activity.startActivity(intent);
    }
}
