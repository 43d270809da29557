/*
 * Handles the cancel button of the dialog held in emailNeededDialog: it logs the Facebook session
 * out first and then dismisses that dialog, so the app is not left signed in to Facebook.
 */
package app.util;

import android.view.View;

import com.facebook.login.LoginManager;
import com.quavarex.whitelabel.commons.SocialAuthManager;

public class EmailCancelClickListener implements View.OnClickListener{
    public final SocialAuthManager authManager;

    public EmailCancelClickListener(final SocialAuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onClick(final View view) {
        LoginManager.getInstance().logOut();
        authManager.emailNeededDialog.dismiss();
    }
}
