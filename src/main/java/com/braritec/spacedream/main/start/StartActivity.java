/*
 * Runs at every launch and restart without showing anything. It adds one to the open counter in
 * the config preferences, applies the stored night mode, starts SettingsActivity with the
 * launching intent's extras and then finishes itself.
 */
package com.braritec.spacedream.main.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.braritec.spacedream.settings.Settings;
import com.braritec.spacedream.settings.SettingsActivity;

/**
 * Launcher entry, also used to restart the app. It counts the open, applies the night mode and
 * hands its extras (such as restart_settings) on to SettingsActivity.
 */
public class StartActivity extends Activity {
    public static final String TAG = "StartActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences config = getSharedPreferences(Settings.PREFERENCE_DATABASE_CONFIG_NAME, Context.MODE_PRIVATE);
        // Reads the counter, adds one and writes it back. apply updates memory at once and writes
        // to disk later. Starting from a fresh store, StartActivityTest expects 1 after one
        // launch.
        config.edit().putInt(Settings.CONFIG_KEY_OPENS, config.getInt(Settings.CONFIG_KEY_OPENS, Settings.CONFIG_DEFAULT_OPENS) + 1).apply();

        // After a theme pick the process lives on, so the new night mode is applied here too.
        AppCompatDelegate.setDefaultNightMode(Settings.getNightMode(getSharedPreferences(Settings.PREFERENCE_DATABASE_PREF_NAME, Context.MODE_PRIVATE)));

        Intent intent = new Intent(this, SettingsActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);

        // Finishing removes this screen from the back stack, so Back from settings never returns
        // to this empty activity.
        finish();
    }
}
