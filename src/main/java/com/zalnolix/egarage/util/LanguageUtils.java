/*
 * Switches the app's locale. withLocale builds a copy of a context's configuration with the new
 * locale and also sets the process default locale. attachBaseContext wraps a context with that
 * configuration, while changeAppLanguage pushes it into the existing resources of both the given
 * context and its application. setLanguageSetting stores the choice before applying it, and isTai
 * reads the stored value back.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The UI language is the "language" preference, e.g. "en", "th" or "in".
 */
public class LanguageUtils {

    private static Configuration withLocale(Context context, String language) {
        // Copying keeps the other configuration fields, such as density and orientation, and
        // leaves the context's own configuration untouched until it is applied.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        Locale locale = new Locale(language);
        // Changing the default also affects anything else in the process that formats with
        // Locale.getDefault().
        Locale.setDefault(locale);
        config.setLocale(locale);
        return config;
    }

    public static Context attachBaseContext(Context context, String language) {
        return context.createConfigurationContext(withLocale(context, language));
    }

    /**
     * Applies the language to the context's resources and to the application's.
     */
    public static void changeAppLanguage(Context context, String language) {
        // Both are updated because an activity's resources and the application's resources are
        // separate objects; a null application context is skipped.
        for (Context c : new Context[]{context, context.getApplicationContext()}) {
            if (c != null) {
                c.getResources().updateConfiguration(withLocale(c, language), c.getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * Saves the language and applies it.
     */
    public static void setLanguageSetting(Context context, String language) {
        PrefsUtils.setLanguage(context, "language", language);
        changeAppLanguage(context, language);
    }

    public static boolean isTai(Context context) {
        // True only when the stored language is exactly "th"; a missing value is read through
        // getLanguageOrEnglish.
        return "th".equals(PrefsUtils.getLanguageOrEnglish(context, "language"));
    }
}
