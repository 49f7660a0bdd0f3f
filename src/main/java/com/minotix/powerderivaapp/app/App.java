/*
 * Keeps a static handle to the running application and applies the language saved under "lang_app"
 * at startup, then applies it again whenever the system configuration changes.
 */
package com.minotix.powerderivaapp.app;

import android.app.Application;
import android.content.res.Configuration;

import com.minotix.powerderivaapp.common.LocaleUtils;
import com.minotix.powerderivaapp.common.SharedPrefsManager;

import java.util.Locale;

public class App extends Application {

    private static App mApp;

    public static App getApp() {
        return mApp;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        // The device language is the fallback on first launch, when no language has been saved
        // yet.
        String languageCodeApp = SharedPrefsManager.readString(this, "lang_app", Locale.getDefault().getLanguage());

        LocaleUtils.setLocale(new Locale(languageCodeApp));
        LocaleUtils.updateConfig(this, getBaseContext().getResources().getConfiguration());
    }
}
