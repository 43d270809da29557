/*
 * Dialog button handler that dismisses the dialog and asks the sign-up fragment's host activity
 * for GET_ACCOUNTS with request code 102. This differs from the 101 used by the location
 * listeners, so the two results can be told apart.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public class SignUpAccountsPermissionListener implements DialogInterface.OnClickListener {
  public final SignUpFragment fragment;

  public SignUpAccountsPermissionListener(SignUpFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    ActivityCompat.requestPermissions(SignUpFragment.getHostActivity(fragment),
            new String[]{Manifest.permission.GET_ACCOUNTS},
            102);
  }
}
