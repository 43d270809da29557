/*
 * Builds one shared Retrofit RestAdapter on first use and returns that same instance afterwards.
 * It runs over OkHttp with a network interceptor that rewrites response caching headers and a
 * request interceptor that adds app headers; both interceptors read the static fields declared
 * here.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavarex.whitelabel.commons.BaseApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jakewharton.retrofit.Ok3Client;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public abstract class ApiClient {
    public static final String TAG = AppUtils.createLogTag(ApiClient.class);
    public static long cacheSize = 10 * 1024 * 1024;
    /**
     * Seconds written into the max-age directive by CacheControlInterceptor.
     */
    public static int cacheMaxAge = 60;
    public static RestAdapter restAdapter;
    public static final RequestInterceptor requestInterceptor = new HeaderInterceptor();
    public static final Interceptor cacheInterceptor = new CacheControlInterceptor();

    /**
     * Synchronized so two threads calling at once cannot both see null and build two adapters.
     */
    public static synchronized RestAdapter getRestAdapter () {
        if (restAdapter == null) {
            initRestAdapter();
        }
        return restAdapter;
    }

    /**
     * Not synchronized itself, so calling it directly rebuilds and replaces the shared adapter.
     * BaseApplication.appContext must already be set, since getCacheDir and getApplicationInfo are
     * called on it.
     */
    public static void initRestAdapter() {
        Context appContext = BaseApplication.appContext;
        FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();
        
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okBuilder.readTimeout(30, TimeUnit.SECONDS);

        Cache okCache = new Cache(new File(appContext.getCacheDir(), "http"), cacheSize);
        // The flag is read but not checked; the interceptor is added either way.
        appConfig.getBoolean("enable_caching");
        okBuilder.addNetworkInterceptor(cacheInterceptor);

        OkHttpClient okHttpClient = okBuilder.build();

        restAdapter = new RestAdapter.Builder()
                .setClient(new Ok3Client(okHttpClient))
                .setEndpoint(System.getProperty("app.api.base", "https://api.orderplatform.example"))
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
    }
}
