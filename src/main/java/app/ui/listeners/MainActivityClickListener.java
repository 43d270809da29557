/*
 * View click handler that asks the held main activity to open its login screen when the view is
 * tapped.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.MainActivity;

public class MainActivityClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public MainActivityClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.openLoginActivity();
  }
}
