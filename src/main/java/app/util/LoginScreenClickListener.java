/*
 * Opens LoginActivity from a dialog button with sign-up shown and the calling screen's name passed
 * as frm_screen. On Lollipop and later, the activity starts with a scene transition built from the
 * calling activity. On older versions, where that API does not exist, the custom open and close
 * animations are used instead.
 */
package app.util;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;

public final class LoginScreenClickListener implements DialogInterface.OnClickListener {

    public final AppCompatActivity activity;
    public final String screen;

    public LoginScreenClickListener(AppCompatActivity activity, String screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra("show_signup", true);
        loginIntent.putExtra("frm_screen", screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        else {
            activity.startActivity(loginIntent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }
}
