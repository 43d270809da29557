/*
 * Receives the Graph API reply to a profile request and passes its JSON object on to the manager's
 * parseFacebookProfile.
 */
package app.util;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import org.json.JSONObject;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    public final SocialAuthManager authManager;

    public FacebookProfileCallback(final SocialAuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onCompleted(final JSONObject object,
                            final GraphResponse response) {
        response.toString();
        authManager.parseFacebookProfile(object);
    }
}
