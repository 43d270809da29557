package com.quavarex.whitelabel.base.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.base.models.network.JWTRefreshTokenBody;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.AuthInterface;
import com.squareup.otto.Subscribe;

import app.analytics.AnalyticsHub;
import app.ui.listeners.BranchLinkListener;
import app.ui.listeners.RemoteConfigListener;
import app.ui.listeners.SplashCredentialsLoginCallback;
import app.ui.listeners.SplashLoginCallback;
import app.ui.listeners.SplashNavigationTask;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;
import io.branch.referral.Branch;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher: fetches remote config, starts the Branch session, silently renews a stored login, then
 * SplashNavigationTask opens the next screen.
 */
public class SplashActivity extends Activity {
    public static final String TAG = AppUtils.createLogTag(SplashActivity.class);
    public static final long SPLASH_DELAY_MS = 1500;

    public FirebaseRemoteConfig remoteConfig;
    public SharedPreferences preferences;
    public final Handler handler = new Handler();

    public static FirebaseRemoteConfig getRemoteConfig(SplashActivity activity) {
        return activity.remoteConfig;
    }

    public static FirebaseRemoteConfig getFeatureConfig(SplashActivity activity) {
        return activity.remoteConfig;
    }

    public static SharedPreferences getPreferences(SplashActivity activity) {
        return activity.preferences;
    }

    public static void setPreferences(SplashActivity activity, SharedPreferences preferences) {
        activity.preferences = preferences;
    }

    /** A language is asked for while none is chosen and the business offers more than one. */
    public static boolean shouldSelectLanguage(SplashActivity activity) {
        if (activity.getSharedPreferences("shared_pref.no_lang", 0).contains("selected_lang")) {
            return false;
        }
        BizInfo bizInfo = AppUtils.readObjectFromFile(activity.getApplicationContext(), "biz_info.ser", BizInfo.class);
        return bizInfo != null && bizInfo.supportedLanguages != null && bizInfo.supportedLanguages.length > 1;
    }

    /**
     * A refused token falls back to the stored credentials; refused credentials log the user out.
     * Network failures keep the stored session. Then the next screen opens.
     */
    public static void onLoginResult(SplashActivity activity, boolean success, boolean unauthorized, boolean tokenLogin, String username) {
        AnalyticsHub.track(success ? "login-success" : "login-failed", AppUtils.mapOf(
                "screen_name", "Splash",
                "username", username,
                "login_type", "auto_login"));
        if (!success && unauthorized) {
            if (tokenLogin) {
                activity.loginWithCredentials();
                return;
            }
            AppUtils.logout(activity);
        }
        activity.handler.postDelayed(new SplashNavigationTask(activity), SPLASH_DELAY_MS);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(BaseApplication.localeManager.wrapContext(newBase)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        ((TextView) findViewById(R.id.biz_name)).setText(remoteConfig.getString("biz_name"));
        remoteConfig.fetch().addOnCompleteListener(new RemoteConfigListener(this));

        EventBusHolder.bus.register(this);
        preferences = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String jwtToken = preferences.getString("jwtToken", null);
        if (!AppUtils.isUserLoggedIn(this)) {
            handler.postDelayed(new SplashNavigationTask(this), SPLASH_DELAY_MS);
        } else if (jwtToken != null) {
            ApiClient.getRestAdapter().create(AuthInterface.class).loginRefreshToken(AppUtils.getAuthHeader(this, false),
                    new JWTRefreshTokenBody(jwtToken), new SplashLoginCallback(this, preferences.getString("username", null)));
        } else {
            loginWithCredentials();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    /** The user info fetched after the silent login is kept for the next screens. */
    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent userInfoApiEvent) {
        if (!userInfoApiEvent.isError) {
            AppUtils.saveUserBizInfo(getApplicationContext(), userInfoApiEvent.userBizInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch.getInstance().initSession(new BranchLinkListener(this), getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public final void loginWithCredentials() {
        String username = preferences.getString("username", null);
        String password = preferences.getString("password", null);
        ApiClient.getRestAdapter().create(AuthInterface.class).loginWithJWT(AppUtils.getAuthHeader(this, false),
                new JWTAuthLoginBody(username, password),
                new SplashCredentialsLoginCallback(this, username, password, preferences.getString("srvr_username", username)));
    }
}
