/*
 * Receives the Facebook login outcome for the social sign-in manager. On success it shows a wait
 * dialog that uses the manager as its context, and copies the access token string and the whole
 * login result onto the manager's fields.
 */
package app.util;

import android.app.ProgressDialog;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.quavarex.whitelabel.commons.SocialAuthManager;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final SocialAuthManager authManager;

    public FacebookLoginCallback(final SocialAuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onSuccess(final LoginResult loginResult) {
        authManager.progressDialog = new ProgressDialog(authManager);
        authManager.progressDialog.setMessage("Please wait");
        authManager.progressDialog.show();
        authManager.socialAuthToken = loginResult.getAccessToken().getToken();
        authManager.loginResult = loginResult;
        if (authManager.socialAuthToken == null) {
            authManager.requestFacebookProfile();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(final FacebookException exception) {
    }
}
