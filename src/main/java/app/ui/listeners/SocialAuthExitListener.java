/*
 * Dismisses the dialog and then finishes the SocialAuthRegActivity it holds, so that screen
 * closes. The dialog is closed before its activity goes away.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.SocialAuthRegActivity;

public class SocialAuthExitListener implements DialogInterface.OnClickListener {
    public final SocialAuthRegActivity activity;

    public SocialAuthExitListener(SocialAuthRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
