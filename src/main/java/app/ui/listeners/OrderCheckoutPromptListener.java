/*
 * Dialog button handler that stores the initial_prompt_shown flag as true in the given
 * SharedPreferences, the same key that the custom tab bar prompt handler writes.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;

public class OrderCheckoutPromptListener implements DialogInterface.OnClickListener{

    private final SharedPreferences preferences;

    public OrderCheckoutPromptListener(OrderCheckoutSummaryActivity activity, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("initial_prompt_shown", true);
        // commit is synchronous and returns whether the write succeeded; that result is not
        // checked here.
        edit.commit();
    }
}
