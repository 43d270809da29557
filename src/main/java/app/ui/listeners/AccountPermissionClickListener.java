/*
 * Dialog button handler that closes the dialog, then asks the system for the GET_ACCOUNTS
 * permission on behalf of the new-account activity.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

import android.support.v4.app.ActivityCompat;

public class AccountPermissionClickListener implements DialogInterface.OnClickListener {

    public final NativeNewAccountActivity activity;

    public AccountPermissionClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The grant or denial comes back to the activity's onRequestPermissionsResult, tagged with
        // request code 102.
        ActivityCompat.requestPermissions(this.activity, new 
                String[]{Manifest.permission.GET_ACCOUNTS}, 102);
    }

}
