/*
 * Click listener for the language picker: it stores and applies the chosen language code, then
 * opens the next screen in a fresh task.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.MainActivity;
import com.quavarex.whitelabel.base.views.activities.SelectLanguageActivity;

import app.util.AppUtils;

public class LanguageSelectClickListener implements View.OnClickListener {

    public final SelectLanguageActivity activity;

    public LanguageSelectClickListener(SelectLanguageActivity activity) {
        this.activity = activity;
    }

    //Saves the selected language and opens the next screen.
    @Override
    public void onClick(View v) {
        activity.sharedPrefs = activity.getSharedPreferences("shared_pref.no_lang", 0);
        // The code is the adapter's entry at selectedPosition, or "en" when the adapter has no
        // language list. It is written synchronously under selected_lang.
        activity.sharedPrefs.edit().putString("selected_lang", activity.adapter.languages != null ? activity.adapter.languages.get(activity.adapter.selectedPosition) : "en").commit();
        activity.saveLanguageAndRestart(activity.adapter.languages != null ? activity.adapter.languages.get(activity.adapter.selectedPosition) : "en", activity.restartApp);

        //Start main activity
        Intent i = activity.prefs.getBoolean("skip_login") ? (new Intent(activity, CustomTabBarView.class)) :
                (AppUtils.isUserLoggedIn(activity)) ? new Intent(activity, CustomTabBarView.class) :
                        (new Intent(activity, MainActivity.class));

        // The tab bar screen opens when login is skipped or the user is logged in, otherwise
        // MainActivity does. NEW_TASK with CLEAR_TASK removes the existing back stack.
        activity.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
