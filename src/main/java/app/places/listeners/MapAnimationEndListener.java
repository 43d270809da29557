/*
 * Animator callback bound to one map activity. Only the end event is handled; the other animator
 * events keep AnimatorListenerAdapter's empty defaults.
 */
package app.places.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * Hides the current location button once the animation has ended.
 */

public class MapAnimationEndListener extends AnimatorListenerAdapter {

  public final MapInterfaceActivity activity;

  public MapAnimationEndListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // GONE rather than INVISIBLE, so the button no longer takes up layout space.
    MapInterfaceActivity.getCurrentLocationButton(activity).setVisibility(View.GONE);
  }
}
