/*
 * Dialog button listener that only dismisses the dialog; the tab bar view passed to the
 * constructor is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;

public class DismissDialogListener implements DialogInterface.OnClickListener{
    public DismissDialogListener(CustomTabBarView host) {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
