/*
 * Confirm handler for logging out: it closes the confirm dialog, shows a progress dialog on the
 * tab bar view and starts the logout task with the tab bar's app context.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.tasks.LogoutTask;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {

    public final CustomTabBarView tabBarView;

    public LogoutConfirmListener(CustomTabBarView tabBarView) {
        this.tabBarView = tabBarView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        dialogInterface.dismiss();
        // The progress dialog is indeterminate and cannot be cancelled, and it is stored on the
        // tab bar view through setProgressDialog.
        CustomTabBarView.setProgressDialog(tabBarView,
                ProgressDialog.show(tabBarView, "",
                        tabBarView.getString(R.string.custom_tab_view_logging_out_progress_bar_title), true,
                        false));
        new LogoutTask(CustomTabBarView.getAppContext(tabBarView)).execute();
    }
}
