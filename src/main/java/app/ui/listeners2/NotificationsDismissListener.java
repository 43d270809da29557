/*
 * Dialog button handler for the notifications screen whose only action is dismissing the dialog it
 * belongs to.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.NotificationsFragment;

public class NotificationsDismissListener implements DialogInterface.OnClickListener {
    public NotificationsDismissListener(NotificationsFragment fragment) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
