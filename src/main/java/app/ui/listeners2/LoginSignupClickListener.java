/*
 * Dialog button handler that opens the login activity directly at its sign-up form, choosing the
 * transition style by platform version.
 */
package app.ui.listeners2;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public final class LoginSignupClickListener implements DialogInterface.OnClickListener {
  public final HomeScreenFragment fragment;

  public LoginSignupClickListener(final HomeScreenFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(DialogInterface dialog1, int which) {
    final Intent loginIntent = new Intent(fragment.getHostActivity(fragment), LoginActivity.class);
    // The intent carries show_signup as true for the login activity to read.
    loginIntent.putExtra("show_signup", true);
    // On API 21 and later, a scene transition bundle is passed to the host activity's
    // startActivity. Older versions start normally and then apply the custom open and close
    // animations.
    if (Build.VERSION.SDK_INT >= 21) {
      fragment.getHostActivity(fragment).startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(fragment.getHostActivity(fragment)).toBundle());
    } else {
      // On the older path the activity is started through the fragment, while the newer path
      // starts it through the host activity.
      fragment.startActivity(loginIntent);
      fragment.getHostActivity(fragment).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
  }
}
