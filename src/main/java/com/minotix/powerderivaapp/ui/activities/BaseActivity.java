package com.minotix.powerderivaapp.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.minotix.powerderivaapp.common.LocaleUtils;
import com.minotix.powerderivaapp.common.SharedPrefsManager;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from the saved language, or from the device language when none is saved.
     */
    private String actualLanguageOfActivity;

    public BaseActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is used to see if user changed the language and
        // that would otherwise enable the activity recreation
        actualLanguageOfActivity = SharedPrefsManager.readString(this, "lang_app",
                Locale.getDefault().getLanguage());
    }

    @Override
    public void onResume() {
        super.onResume();
        // In case user changed the language & return to this activity
        // the app will get restarted to change the language
        String appLang = SharedPrefsManager.readString(this, "lang_app",
                Locale.getDefault().getLanguage());
        // Compares the language read in onCreate with the stored one. recreate() runs onCreate
        // again, which reads the new value, so this fires once per change.
        if (!appLang.equals(actualLanguageOfActivity)) {
            recreate();
        }
    }
}
