/*
 * Starts Google sign-in when its view is clicked. It gets the sign-in intent from the manager's
 * Google API client and launches it from the manager with googleSignInRequestCode, so the result
 * returns to the manager's onActivityResult tagged with that code.
 */
package app.util;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.commons.SocialAuthManager;

import com.google.android.gms.auth.api.Auth;

public class GoogleLoginClickListener implements View.OnClickListener {
    public final SocialAuthManager authManager;

    public GoogleLoginClickListener(final SocialAuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onClick(final View view) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(authManager.getGoogleApiClient());
        authManager.startActivityForResult(signInIntent, SocialAuthManager.googleSignInRequestCode);
    }
}
