/*
 * Listener for the Simpl approval check on the custom tab bar, caching the outcome in
 * SharedPreferences under simpl_approved. An approval writes true. A rejection only logs a warning
 * and keeps the stored value, while a network error writes false.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import app.util.AppLogger;

import com.lansaro.android.sdk.SimplUser;
import com.lansaro.android.sdk.SimplUserApprovalListenerV2;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class SimplApprovalCallback implements SimplUserApprovalListenerV2 {

    private final CustomTabBarView view;
    private final SimplUser user;
    private final SharedPreferences preferences;

    public SimplApprovalCallback(CustomTabBarView view, SimplUser user, SharedPreferences preferences) {
        this.view = view;
        this.user = user;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(boolean status, String phone, boolean binaryResponse) {
        if (status) {
            AppLogger.log("Simpl is approved for ::").append(user.getPhoneNumber()).toString();
            // apply writes to memory at once and to disk in the background, so later reads see
            // true immediately.
            preferences.edit().putBoolean("simpl_approved", true).apply();
        } else {
            // The logger builder's text becomes the warning message, tagged with the view's TAG.
            Log.w(view.TAG, AppLogger.log("Simpl not approved for user:: ").append(user.getPhoneNumber()).toString());
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.w(view.TAG, "Simpl approval check faced network issue");
        preferences.edit().putBoolean("simpl_approved", false).apply();
    }
}
