/*
 * Application subclass that sets up process-wide state. Before any resources load, it applies the
 * saved locale. In onCreate it then records the app context, obtains the remote-config instance,
 * and starts crash reporting, default fonts, deferred storage, Facebook and analytics. Shared
 * flags are static AtomicBooleans, so screens on different threads can read and flip them without
 * locking; their starting values describe a first launch that is not yet initialised. Other code
 * that reads appContext or localeManager depends on this class having been attached and created
 * first.
 */
package com.quavarex.whitelabel.commons;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import common.app.base.utils.LocaleManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppLogger;

import io.fabric.sdk.android.Fabric;

import io.branch.referral.Branch;

import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * <p>
 * Base App class for all lifetime initialisations.
 * </p>
 */
public class BaseApplication
        extends Application {
    public static FirebaseRemoteConfig analytics;
    public static AtomicBoolean refreshRequired = new AtomicBoolean(false);
    public static AtomicBoolean syncRequired = new AtomicBoolean(false);
    public static AtomicBoolean firstLaunch = new AtomicBoolean(true);
    public static AtomicBoolean initialised = new AtomicBoolean(false);
    public static AtomicBoolean locationNudgeShown = new AtomicBoolean(false);
    public static AtomicBoolean logoutStarted = new AtomicBoolean(false);
    public static AtomicBoolean mainActivityBound = new AtomicBoolean(false);
    public static LocaleManager localeManager;
    public static Context appContext;
    public static Store store = new Store();
    public static final String TAG = AppUtils.createLogTag(BaseApplication.class);

    @Override
    public void attachBaseContext(Context base) {
        // The manager has to exist before super is called, because the context returned by
        // setLocale becomes the base context; onConfigurationChanged reuses the same manager
        // later.
        localeManager = new LocaleManager(base);
        super.attachBaseContext(localeManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale after a system configuration change, so app resources keep
        // that language instead of switching to the device's.
        localeManager.setLocale(this);
        String tag = TAG;
        AppLogger.format("onConfigurationChanged: ").append(newConfig.locale.getLanguage()).toString();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A static handle lets code without a Context reach one; because it is the Application, it
        // lives as long as the process.
        appContext = this;
        analytics = FirebaseRemoteConfig.getInstance();
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Crashlytics crashlytics = new Crashlytics.Builder().core(core).build();
        // The default font is set here so that it is in place before any activity inflates its
        // views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("PrimaryFontMedium.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        Fabric.with(this, crashlytics, new Crashlytics());
        Crashlytics.setString("app_version", "3.139.56.3");
        // Branch setup
        // Live mode only outside test mode, so debug builds initialise Branch differently from
        // release builds.
        Branch branch = Branch.getAutoInstance(this);
        // Receives the application context, which the processor keeps for reading and writing its
        // feedback file.
        DeferredProcessor.initialize(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AnalyticsHub.initialize(this);


    }


}
