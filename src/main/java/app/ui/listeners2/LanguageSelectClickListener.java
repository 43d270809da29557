/*
 * Settings click handler that opens the language selection activity from the settings fragment's
 * host activity.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.SelectLanguageActivity;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

public class LanguageSelectClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public LanguageSelectClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // The Intent's context comes from the static getHostActivity accessor, which takes the
        // fragment as its argument.
        Intent intent = new Intent(SettingsFragment.getHostActivity(fragment), SelectLanguageActivity.class);
        // Adds the boolean extra "restart_app" as true for the started activity to read.
        intent.putExtra("restart_app", true);
        fragment.startActivity(intent);
    }
}
