/*
 * Button handler that takes the user from sign-up to login. It dismisses the dialog, starts
 * LoginActivity and finishes the current activity, so back does not return to it.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;

public class RedirectToLoginListener implements DialogInterface.OnClickListener {
    public final AccountCreateCallback parent;

    public RedirectToLoginListener(AccountCreateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final Intent loginIntent = new Intent(parent.activity, LoginActivity.class);
        parent.activity.startActivity(loginIntent);
        parent.activity.finish();
    }
}
