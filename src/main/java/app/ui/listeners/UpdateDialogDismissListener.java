/*
 * Uses the tab bar view held by its VersionCheckCallback and the url from the version-check
 * response. It dismisses first and opens second, the reverse order of UpdateDialogOkListener.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.network.AppVersionCheckResponse;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

/*
    Dismisses the update dialog and then opens the update url.
 */
public class UpdateDialogDismissListener implements DialogInterface.OnClickListener {

    public final VersionCheckCallback host;
    public final AppVersionCheckResponse response;

    public UpdateDialogDismissListener(VersionCheckCallback host, AppVersionCheckResponse response) {
        this.host = host;
        this.response = response;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        //Open the update url
        CustomTabBarView.openStoreListing(host.tabBarView, response.url);
    }
}
