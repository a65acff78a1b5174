/*
 * Prepares app-wide state once per process, before any activity runs. It fills the preference
 * defaults, copies the analytics and developer-mode switches into static flags and sets the night
 * mode from the stored preferences.
 */
package com.braritec.spacedream.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

import com.braritec.spacedream.settings.Settings;

/**
 * Fills the preference defaults on first start and holds the flags that the Other page switches.
 */
public class MainApplication extends Application {
    public static boolean ANALYTIC_LOGGING;
    public static boolean DEVELOPER_MODE;

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences(Settings.PREFERENCE_DATABASE_PREF_NAME, Context.MODE_PRIVATE);
        // Defaults are written first, so the reads below find stored values instead of falling
        // back.
        Settings.restoreDefaultPrefs(this, prefs, Settings.PREFERENCE_DATABASE_PREF_NAME, false);

        ANALYTIC_LOGGING = prefs.getBoolean(Settings.OTHER_KEY_ANALYTICS, Settings.OTHER_DEFAULT_ANALYTICS);
        DEVELOPER_MODE = prefs.getBoolean(Settings.OTHER_KEY_DEVELOPER_MODE, Settings.OTHER_DEFAULT_DEVELOPER_MODE);

        // Set before any activity is created, so the first screen already uses the stored night
        // mode.
        AppCompatDelegate.setDefaultNightMode(Settings.getNightMode(prefs));
    }
}
