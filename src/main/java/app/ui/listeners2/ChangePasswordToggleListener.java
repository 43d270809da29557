package app.ui.listeners2;

import android.view.View;

import app.util.AppUtils;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

/**
 * Shows or hides the change-password section of the settings screen when clicked, then moves focus
 * to the old-password field and opens the keyboard.
 */
public class ChangePasswordToggleListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ChangePasswordToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Visibility flips between VISIBLE and GONE; any other state, such as INVISIBLE, counts as
        // hidden and becomes VISIBLE.
        if (this.fragment._changePasswordLay.getVisibility() == View.VISIBLE) {
            this.fragment._changePasswordLay.setVisibility(View.GONE);
        } else {
            this.fragment._changePasswordLay.setVisibility(View.VISIBLE);
        }
        // Focus and keyboard are requested on every click, including the click that hides the
        // section.
        this.fragment._oldPwd.requestFocus();
        AppUtils.showKeyboard(SettingsFragment.getHostActivity(this.fragment));
    }
}
