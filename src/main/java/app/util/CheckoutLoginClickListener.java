/*
 * Opens the login screen from a dialog button during checkout. The Remote Config value app_theme
 * picks the screen: 3 opens LoginActivityV3, and any other value opens LoginActivity. The intent
 * asks for sign-up to be shown and names checkout as the origin. The custom open and close
 * animations replace the default transition.
 */
package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;

public final class CheckoutLoginClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;

    public CheckoutLoginClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent;
        if (FirebaseRemoteConfig.getInstance().getLong("app_theme") != 3L) {
            loginIntent = new Intent(this.activity, LoginActivity.class);
        } else {
            loginIntent = new Intent(this.activity, LoginActivityV3.class);
        }
        loginIntent.putExtra("show_signup", true);
        loginIntent.putExtra("frm_screen", "checkout");
        this.activity.startActivity(loginIntent);
        this.activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}
