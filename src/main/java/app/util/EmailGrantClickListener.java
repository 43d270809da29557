/*
 * Handles the grant button of the dialog held in emailNeededDialog: it dismisses the dialog, then
 * starts Facebook login again asking only for the email read permission, with the manager as the
 * host of that login flow.
 */
package app.util;

import android.view.View;

import com.facebook.login.LoginManager;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import java.util.Arrays;

public class EmailGrantClickListener implements View.OnClickListener{
    public final SocialAuthManager authManager;

    public EmailGrantClickListener(final SocialAuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onClick(final View view) {
        authManager.emailNeededDialog.dismiss();
        LoginManager.getInstance().logInWithReadPermissions(authManager, Arrays.asList("email"));
    }
}
