/*
 * Sends the user from SocialAuthRegActivity to a login screen with the sign-up view requested,
 * then finishes the current activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.activities.SocialAuthRegActivity;

public class SocialAuthSignupListener implements DialogInterface.OnClickListener {
    public final SocialAuthRegCallback host;

    public SocialAuthSignupListener(SocialAuthRegCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent;
        // A configured "app_theme" of 3 selects LoginActivityV3, and any other value uses
        // LoginActivity; both receive "show_signup" set to true.
        if (SocialAuthRegActivity.getSettings(host.activity).getLong("app_theme") == 3L) {
            intent = new Intent(host.activity, LoginActivityV3.class);
        } else {
            intent = new Intent(host.activity, LoginActivity.class);
        }
        intent.putExtra("show_signup", true);
        host.activity.startActivity(intent);
        // Finishing after startActivity takes this screen off the back stack, so pressing back
        // does not return to it.
        host.activity.finish();
    }
}
