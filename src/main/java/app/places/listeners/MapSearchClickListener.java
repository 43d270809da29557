/*
 * Click handler that launches the places search screen for a result and replaces the default
 * transition with custom open and close animations.
 */
package app.places.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * Opens the places search screen from the map screen.
 */

public class MapSearchClickListener implements View.OnClickListener {

  public final MapInterfaceActivity activity;

  public MapSearchClickListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final String LOG_TAG = MapInterfaceActivity.TAG;
    Intent intent = new Intent(activity, GooglePlacesSearchActivity.class);
    intent.putExtra("frm_screen", MapInterfaceActivity.class.getSimpleName());
    // Request code 111 is delivered back to the map activity's onActivityResult together with
    // whatever the search screen returns.
    activity.startActivityForResult(intent, 111);
    // Must come right after the start call to override the transition for this launch.
    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
  }
}
