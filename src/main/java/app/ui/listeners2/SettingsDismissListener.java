/*
 * Dialog button handler for the settings screen that simply dismisses the dialog; the fragment
 * passed to the constructor is ignored.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

public class SettingsDismissListener implements DialogInterface.OnClickListener {
    public SettingsDismissListener(final SettingsFragment fragment) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
