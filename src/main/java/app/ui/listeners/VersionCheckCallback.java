package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.AppVersionCheckResponse;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VersionCheckCallback implements Callback {
    /**
     * Is the launch count supplied at construction; the decisions below use this value, not a
     * fresh read of preferences.
     */
    public final int launchCount;
    public final CustomTabBarView tabBarView;
    public final SharedPreferences preferences;

    public VersionCheckCallback(CustomTabBarView view, int launchCount, SharedPreferences preferences) {
        tabBarView = view;
        this.launchCount = launchCount;
        this.preferences = preferences;
    }

    @Override
    public void success(Object resp, Response response) {
        AppVersionCheckResponse verCheckResp = (AppVersionCheckResponse) resp;
        AppLogger.concat("App version check response:: ", verCheckResp);
        // A negative result is treated as the built-in version being older, as the log line below
        // states.
        if (AppUtils.compareVersions("3.139.56.3", verCheckResp.latestVersion) < 0) {
            AppLogger.builder("Current app version:: 3.139.56.3 is lower than latest version:: ")
                    .append(verCheckResp.latestVersion).toString();
            if (verCheckResp.forceUpdate) {
                // Dialogs are skipped while the tab bar activity is finishing, so none is shown on
                // a screen that is going away.
                if (!tabBarView.isFinishing()) {
                    String title = tabBarView.getString(R.string.custom_tab_bar_critical_version_update_title);
                    String msg = tabBarView.getString(R.string.custom_tab_bar_critical_version_update_msg);
                    String pBttn = tabBarView.getString(R.string.alert_positive_button_continue);
                    UpdateDialogOkListener updateListener = new UpdateDialogOkListener(this, verCheckResp);
                    AppUtils.showAlertDialog(tabBarView, title, msg, pBttn, updateListener, null, null, new boolean[]{false});
                }
            } else if (AppUtils.isPowerOfTwo(launchCount)) {
                if (!tabBarView.isFinishing()) {
                    String title = tabBarView.getString(R.string.custom_tab_bar_view_new_version_app_available);
                    String msg = tabBarView.getString(R.string.custom_tab_bar_new_version_app_available_msg);
                    String pBttn = tabBarView.getString(R.string.accept_alert_action_title);
                    DialogInterface.OnClickListener pListener = new UpdateDialogDismissListener(this, verCheckResp);
                    String cBttn = tabBarView.getString(R.string.cancel_alert_action_title);
                    DialogInterface.OnClickListener cListener = new LaunchCountDialogListener(this);
                    AppUtils.showAlertDialog(tabBarView, title, msg, pBttn, pListener, cBttn, cListener, new boolean[0]);
                }
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                // The count goes up by one while it is 10 or less and wraps to 0 after that, so 10
                // becomes 11 and 11 becomes 0.
                editor.putInt("launch_count", (launchCount <= 10 ? launchCount + 1 : 0));
                editor.commit();
            }
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            // An up-to-date app restarts the count from 0.
            editor.putInt("launch_count", 0);
            editor.commit();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed check only logs, so no dialog appears and launch_count is left unchanged.
        AppLogger.concat("Failed:: ", error);
    }
}
