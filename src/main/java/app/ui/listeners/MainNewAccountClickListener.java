/*
 * Click handler on the main screen that starts the native new-account activity and gives the
 * switch custom open and close animations.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.MainActivity;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class MainNewAccountClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public MainNewAccountClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(activity.getApplicationContext(), NativeNewAccountActivity.class);
    activity.startActivity(intent);
    // This call must come directly after startActivity, because the platform applies the override
    // only to the transition that was just started.
    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
  }
}
