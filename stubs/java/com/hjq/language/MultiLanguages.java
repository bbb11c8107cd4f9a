// Stand-in for MultiLanguages (com.hjq.language), which no registry here serves: it keeps the
// app's chosen locale in SharedPreferences and applies it to the contexts it wraps.
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "multi_languages";
    private static final String KEY = "app_language";
    private static Application application;

    private MultiLanguages() {}

    public static void init(Application app) {
        application = app;
    }

    /** The chosen locale, or the system's when none was chosen. */
    public static Locale getAppLanguage(Context context) {
        Context app = context != null ? context.getApplicationContext() : application;
        String tag = app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }

    /** Saves the locale; true when it differs from the one before (the caller restarts). */
    public static boolean setAppLanguage(Context context, Locale locale) {
        boolean changed = !locale.equals(getAppLanguage(context));
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY, locale.toLanguageTag()).apply();
        Locale.setDefault(locale);
        return changed;
    }

    /** A context whose configuration carries the chosen locale. */
    public static Context attach(Context context) {
        if (context == null) return null;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getAppLanguage(context));
        return context.createConfigurationContext(config);
    }
}
