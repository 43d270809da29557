/*
 * Dialog button handler for the custom tab bar whose one action is dismissing the dialog that
 * received the click.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class CustomTabBarDismissListener implements DialogInterface.OnClickListener{

    public CustomTabBarDismissListener(CustomTabBarView view) {

    }

    @Override
    public void onClick(DialogInterface resultDialog, int id) {
        resultDialog.dismiss();
    }
}
