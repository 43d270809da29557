/*
 * Handles a click in the location search fragment by walking the fine-location permission flow.
 * Without the permission it does one of two things: it shows an explanation dialog whose accept
 * button, wired to LocationPermissionDialogListener, asks again, or it asks the system directly
 * with request code 101. Either way, the answer comes back to the host activity. With the
 * permission it checks Google Play services, and then it either connects the fragment's Google
 * client or shows the services error dialog.
 */
package app.ui.listeners2;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;

import app.util.AppUtils;

public class LocationPermissionCheckListener implements View.OnClickListener {
  public final GooglePlacesLocationSearchFragment fragment;

  public LocationPermissionCheckListener(GooglePlacesLocationSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    // Only ACCESS_FINE_LOCATION is checked, so holding only coarse location still takes the
    // request path.
    if (ContextCompat.checkSelfPermission(GooglePlacesLocationSearchFragment.getHostActivity(fragment), Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      Log.w(GooglePlacesLocationSearchFragment.TAG, "No location permission");
      // Should we show an explanation?
      if (ActivityCompat.shouldShowRequestPermissionRationale(GooglePlacesLocationSearchFragment.getHostActivity(fragment),
          Manifest.permission.ACCESS_FINE_LOCATION)) {
        // Show an explanation to the user *asynchronously* -- don't block
        // this thread waiting for the user's response! After the user
        // sees the explanation, try again to request the permission.
        Log.w(GooglePlacesLocationSearchFragment.TAG, "Showing explanation");
        // The dialog listener is given this listener so it can reach the same fragment when the
        // user accepts.
        AppUtils.showAlertDialog(GooglePlacesLocationSearchFragment.getHostActivity(fragment), fragment.getString(R.string.permission_required_alert_title),
            fragment.getString(R.string.permission_required_location_message),
            GooglePlacesLocationSearchFragment.getHostActivity(fragment).getString(R.string.accept_alert_action_title),
            new LocationPermissionDialogListener(this), null, null);
      } else {
        Log.w(GooglePlacesLocationSearchFragment.TAG, "Requesting permission...");
        ActivityCompat.requestPermissions(GooglePlacesLocationSearchFragment.getHostActivity(fragment),
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
            101);
      }
    } else {
      // permission is granted
      if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(GooglePlacesLocationSearchFragment.getHostActivity(fragment))
          == ConnectionResult.SUCCESS) {
        // The client is connected only when both the permission and Play services are available.
        fragment.connectGoogleClient();
      } else {
        // The availability status is queried a second time to pick which error dialog to build;
        // 123 is the request code returned to the activity if the user acts on the dialog.
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
            GooglePlayServicesUtil.isGooglePlayServicesAvailable(GooglePlacesLocationSearchFragment.getHostActivity(fragment)),
            GooglePlacesLocationSearchFragment.getHostActivity(fragment), 123);
        // getErrorDialog can return null, in which case nothing is shown.
        if (errorDialog != null) {
          errorDialog.show();
        }
      }
    }
  }
}
