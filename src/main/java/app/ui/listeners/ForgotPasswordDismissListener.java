/*
 * Dialog button handler used by the forgot-password screen; pressing it only dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ForgotPassword;

public class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {

    public ForgotPasswordDismissListener(ForgotPassword forgotPassword) {
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
