package app.places.listeners;

import android.view.View;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * Runs the play services check of the map screen when clicked.
 */

public class MapActivityClickListener implements View.OnClickListener {

  public final MapInterfaceActivity activity;

  public MapActivityClickListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  /**
   * Delegates to the map activity's static helper. The clicked view is not used.
   */
  @Override
  public void onClick(View v) {
    MapInterfaceActivity.callCheckPlayServices(activity);
  }
}
