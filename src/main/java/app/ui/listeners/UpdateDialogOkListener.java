/*
 * Dialog button listener that opens the store listing at the version-check response's url, through
 * the tab bar view held by the VersionCheckCallback. It dismisses the dialog only afterwards, the
 * reverse order of UpdateDialogDismissListener.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.network.AppVersionCheckResponse;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

/*
    Handles clicking OK on the update dialog by the user
 */
public class UpdateDialogOkListener implements DialogInterface.OnClickListener {

    public final VersionCheckCallback host;
    public final AppVersionCheckResponse response;

    public UpdateDialogOkListener(VersionCheckCallback host, AppVersionCheckResponse response) {
        this.host = host;
        this.response = response;

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Open the update url
        CustomTabBarView.openStoreListing(host.tabBarView, response.url);
        dialog.dismiss();
    }
}
