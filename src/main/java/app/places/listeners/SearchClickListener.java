/*
 * Click handler for the search screen that finishes the activity and then hides the keyboard.
 * finish only schedules teardown, so the activity is still usable for the keyboard call.
 */
package app.places.listeners;

import android.view.View;

import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;

import app.util.AppUtils;

/**
 * Closes the search screen and hides the soft keyboard.
 */

public class SearchClickListener implements View.OnClickListener {

  public final GooglePlacesSearchActivity activity;

  public SearchClickListener(GooglePlacesSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    AppUtils.hideKeyboard(activity);
  }
}
