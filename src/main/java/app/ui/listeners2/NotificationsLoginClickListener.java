/*
 * Dialog button handler on the notifications screen that starts LoginActivityV3 with show_signup
 * set to true and the landing fragment class passed as frm_screen.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.NotificationsFragment;

public class NotificationsLoginClickListener implements DialogInterface.OnClickListener {
    public final NotificationsFragment fragment;

    public NotificationsLoginClickListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity() returns null if the fragment is detached when the button is pressed.
        Intent intent = new Intent(fragment.getActivity(), LoginActivityV3.class);
        intent.putExtra("show_signup", true);
        // A Class object is Serializable, so this uses the Serializable overload and the receiver
        // reads it back with getSerializableExtra.
        intent.putExtra("frm_screen", NewtonLandingFragmentV3.class);
        fragment.startActivity(intent);
    }
}
