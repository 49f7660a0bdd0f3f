package com.minotix.powerderivaapp.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.util.Locale;

/**
 * Keeps the language chosen for the app and applies it to the application and to each activity.
 */
public class LocaleUtils {

    /**
     * The languages the app ships strings for, in the order the settings spinner lists them.
     */
    public static final Language[] LANG_AVAILABLE = {
            new Language("en", "English"),
            new Language("fi", "Suomi")
    };

    private static Locale sLocale;

    public static void setLocale(Locale locale) {
        sLocale = locale;
        if (sLocale != null) {
            Locale.setDefault(sLocale);
        }
    }

    /**
     * Must run before the activity has resources, as BaseActivity's constructor calls it.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale != null) {
            Configuration configuration = new Configuration();
            configuration.setLocale(sLocale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }

    public static void updateConfig(Application app, Configuration configuration) {
        if (sLocale != null) {
            Configuration config = new Configuration(configuration);
            config.setLocale(sLocale);
            Resources res = app.getBaseContext().getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Position in LANG_AVAILABLE of the stored language, or 0 when it is not one of them.
     */
    public static int indexOfActualLocale(Context context) {
        String code = SharedPrefsManager.readString(context, "lang_app", Locale.getDefault().getLanguage());
        for (int i = 0; i < LANG_AVAILABLE.length; i++) {
            if (LANG_AVAILABLE[i].code.equals(code)) {
                return i;
            }
        }
        return 0;
    }

    public static class Language {

        public final String code;
        public final String name;

        Language(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * The spinner's ArrayAdapter shows this.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
