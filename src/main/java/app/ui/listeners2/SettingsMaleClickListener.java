/*
 * Settings click handler that stores "male" as the fragment's gender backup, applies it to the
 * gender selection, and shows the profile save layout.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

public class SettingsMaleClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsMaleClickListener(SettingsFragment currentScreen) {
        this.fragment = currentScreen;
    }

    @Override
    public void onClick(View v) {
        SettingsFragment.setGenderBackup(fragment, "male");
        // The value is read back through the getter, so the selection follows whatever
        // setGenderBackup stored.
        SettingsFragment.selectGenderFor(fragment, SettingsFragment.getGenderBackup(fragment));

        fragment._profileSaveLay.setVisibility(View.VISIBLE);
    }
}
