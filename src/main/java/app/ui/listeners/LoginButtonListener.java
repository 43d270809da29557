/*
 * On tap, asks the login activity to open its new-account flow, passing false as the single
 * argument.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;

public class LoginButtonListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginButtonListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.openNewAccount(false);
    }
}
