/*
 * Dialog button handler that only dismisses the dialog; the constructor takes the location search
 * fragment but keeps no reference to it.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;

public class DialogDismissListener implements DialogInterface.OnClickListener {
  public DialogDismissListener(GooglePlacesLocationSearchFragment googlePlacesLocationSearchFragment) {

  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
