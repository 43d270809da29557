/*
 * Logs in again with the new password in the background. When that succeeds, it stores a fresh
 * Basic auth header and fetches the user's business info with it. The caller must set username and
 * password before execute, because the execute arguments are not read.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

public class PasswordChangeTask extends AsyncTask<String, Void, QuavaRexAPIHandler.LoginResult2> {

    public static final String TAG = AppUtils.createLogTag(PasswordChangeTask.class);
    public String username;
    public String password;

    @Override
    public QuavaRexAPIHandler.LoginResult2 doInBackground(String... params) {
        String bizID = BaseApplication.analytics.getString("biz_id");

        QuavaRexAPIHandler quavarexAPIHandler = QuavaRexAPIHandler.INSTANCE;
        quavarexAPIHandler.init(BaseApplication.appContext);
        QuavaRexAPIHandler.LoginResult2 result = quavarexAPIHandler.loginWithBasicAuth(username, password);
        new StringBuilder("Changing the password : ").append(this.password).toString();

        if (result.success) {
            // The credential string is username, two underscores, biz id, a colon and the
            // password: user u, biz b and password p give u__b:p. It is Base64-encoded without
            // line breaks (NO_WRAP) and prefixed with Basic.
            String encodingToProcess = String.format("%s__%s:%s", new Object[]{username, bizID, password});
            String base64Value = new StringBuilder("Basic ").append(Base64.encodeToString(encodingToProcess.getBytes(), Base64.NO_WRAP)).toString();
            SharedPreferences.Editor editor = BaseApplication.appContext.getSharedPreferences(AppConstants.TAG, 0).edit();
            editor.putString("base64value", base64Value);
            // commit writes synchronously, which is fine on this background thread. The header is
            // therefore saved before fetchUserBizInfo uses it.
            editor.commit();
            new StringBuilder("Updating the auth token. Latest token is : ").append(base64Value).toString();
            UserInfoApiService.fetchUserBizInfo(base64Value, bizID);
        }

        return result;
    }

    @Override
    public void onPostExecute(QuavaRexAPIHandler.LoginResult2 response) {
        new StringBuilder("on post execute. response success=").append(response.success).toString();
    }
}
