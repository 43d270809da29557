/*
 * Accept handler for the login prompt shown by ReviewOrderClickListener. It starts the login
 * activity through the review-order fragment reached via the owning listener.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class LoginPromptAcceptListener implements DialogInterface.OnClickListener {
    public final ReviewOrderClickListener owner;

    public LoginPromptAcceptListener(ReviewOrderClickListener o) {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loadIntent = new Intent(owner.host.activity, LoginActivityV3.class);
        // show_signup set to true asks the login screen to open in its sign-up mode. frm_screen
        // carries the landing fragment's Class object, which is Serializable, as the screen to
        // report as the origin.
        loadIntent.putExtra("show_signup", true);
        loadIntent.putExtra("frm_screen", NewtonLandingFragmentV3.class);
        owner.host.startActivity(loadIntent);
    }
}
