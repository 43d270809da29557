/*
 * Applies the stored language choice to a context. With a stored code, that locale becomes the
 * process default and the returned context's resources use it. Otherwise the context comes back
 * unchanged.
 */
package common.app.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Keeps the language the user chose ("selected_lang" in shared_pref.no_lang) and hands out
 * contexts whose resources use it. With no language chosen, contexts keep the system locale.
 */
public class LocaleManager {
    public final SharedPreferences prefs;

    public LocaleManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
        prefs = context.getSharedPreferences("shared_pref.no_lang", 0);
    }

    public Context setLocale(Context context) {
        String language = prefs.getString("selected_lang", "");
        return language.isEmpty() ? context : setLocale(context, language);
    }

    public Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the JVM-wide default Locale too, so formatting outside these resources follows
        // the choice.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(locale);
            return context.createConfigurationContext(config);
        }
        // Before API 17 the shared Resources are updated in place, so the same context is
        // returned.
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Same result as setLocale(context); wrapContext and applyLocale below do the same.
     */
    public Context wrap(Context context) {
        return setLocale(context);
    }

    public Context wrapContext(Context context) {
        return setLocale(context);
    }

    public Context applyLocale(Context context) {
        return setLocale(context);
    }
}
