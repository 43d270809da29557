/*
 * Dialog button listener that dismisses the dialog and saves the VersionCheckCallback's launch
 * count plus one under launch_count; for example, a held count of 3 is stored as 4.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public class LaunchCountDialogListener implements DialogInterface.OnClickListener {
    public final VersionCheckCallback host;

    public LaunchCountDialogListener(VersionCheckCallback host) {
        super();

        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        SharedPreferences.Editor editor = this.host.preferences.edit();
        editor.putInt("launch_count", this.host.launchCount + 1);
        editor.commit();
    }
}
