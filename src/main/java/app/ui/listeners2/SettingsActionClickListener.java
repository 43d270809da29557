/*
 * Settings click handler that delegates to SettingsFragment.openManageAddress, passing the
 * fragment, and holds no state beyond that reference.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

public class SettingsActionClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsActionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SettingsFragment.openManageAddress(fragment);
    }
}
