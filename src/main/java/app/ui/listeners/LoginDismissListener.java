/*
 * Dismisses the dialog when its button is pressed and does nothing else.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;

public class LoginDismissListener implements DialogInterface.OnClickListener {
    public LoginDismissListener(LoginActivity loginActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
