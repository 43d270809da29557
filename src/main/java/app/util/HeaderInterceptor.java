/*
 * Adds identifying headers to each Retrofit request: the app version, a business id from Firebase
 * Remote Config, a fixed platform tag, and the chosen language when one is stored. All values are
 * read again on every request, so a changed config value or language applies to the next call
 * without rebuilding the adapter.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavarex.whitelabel.commons.BaseApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import retrofit.RequestInterceptor;

public final class HeaderInterceptor implements RequestInterceptor {

    public HeaderInterceptor () {

    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        Context appContext = BaseApplication.appContext;
        FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();

        String bizId = appConfig.getString("biz_id");
        // Stays NA if the package lookup fails, so the version header is still sent.
        String versionName = "NA";
        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestFacade.addHeader("X-App-Version", versionName);
        requestFacade.addHeader("X-BID", bizId);
        requestFacade.addHeader("X-App-Src", "android");
        String currentLanguage = appContext.getSharedPreferences("shared_pref.no_lang",
                Context.MODE_PRIVATE).getString("selected_lang", "");
        // An empty stored language, which is also the default when the key is absent, leaves the
        // X-Use-Lang header off.
        if (!currentLanguage.equals("")) {
            requestFacade.addHeader("X-Use-Lang", currentLanguage);
        }
    }
}
