/*
 * Runnable created with a map activity and a chosen place. When it runs, it reads the user's
 * coordinates from the activity, moves the camera there, and builds a long toast naming the place.
 * The toast's default view is restyled with the app's background drawable and white text before it
 * is shown.
 */
package app.places.listeners;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * Moves the map camera to the user's position and shows a styled toast naming the given place.
 */

public class PlaceToastRunnable implements Runnable {

  public final GooglePlace place;
  public final MapInterfaceActivity activity;

  public PlaceToastRunnable(MapInterfaceActivity activity, GooglePlace place) {
    this.activity = activity;
    this.place = place;
  }

  @Override
  public void run() {
    double lat = MapInterfaceActivity.getUserLat(activity);
    double lng = MapInterfaceActivity.getUserLng(activity);
    MapInterfaceActivity.callMoveCamera(activity, lat, lng, true);

    Toast toast = Toast.makeText(activity.getApplicationContext(),
        new StringBuilder("Click on the 'Order here' button to order at:\n\n").append(place.name)
            .toString(), Toast.LENGTH_LONG);
    // Relies on the toast having its default view; a toast without one would fail at the next
    // line.
    View view = toast.getView();
    view.setBackground(ContextCompat.getDrawable(activity, R.drawable.toast_bg));
    // android.R.id.message is the TextView inside the default toast layout, so this cast holds
    // only while that layout is used.
    TextView tv = (TextView) view.findViewById(android.R.id.message);
    tv.setTextColor(ContextCompat.getColor(activity, R.color.md_white_1000));
    // Centered vertically, with a y offset of 240 pixels.
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 240);
    toast.show();
  }
}
