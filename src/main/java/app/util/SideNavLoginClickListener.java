/*
 * Starts login from the side navigation dialog and then closes that dialog. An app_theme value of
 * 3 in Remote Config picks LoginActivityV3 and asks it to open tab 1; any other value picks
 * LoginActivity. The intent is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
 * set, because an activity started from a non-activity context needs a new task.
 */
package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.commons.BaseApplication;

public final class SideNavLoginClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public SideNavLoginClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = BaseApplication.appContext;
        Intent intent;
        if ((int) FirebaseRemoteConfig.getInstance().getLong("app_theme") != 3L) {
            intent = new Intent(context, LoginActivity.class);
        } else {
            intent = new Intent(context, LoginActivityV3.class);
            intent.putExtra("tab_to_open", 1);
        }
        intent.putExtra("show_signup", true);
        intent.putExtra("frm_screen", "side-nav");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        this.dialog.dismiss();
    }
}
