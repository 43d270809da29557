/*
 * Dialog button handler that records in the given SharedPreferences that the initial prompt has
 * been shown, by writing true under initial_prompt_shown.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class CustomTabBarPromptListener implements DialogInterface.OnClickListener{

    private final SharedPreferences preferences;

    public CustomTabBarPromptListener(CustomTabBarView view, SharedPreferences preferences) {
        this.preferences = preferences;
    }
    @Override
    public void onClick(DialogInterface resultDialog, int id) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("initial_prompt_shown", true);
        // commit writes synchronously, so the flag is stored before onClick returns.
        edit.commit();
    }
}
