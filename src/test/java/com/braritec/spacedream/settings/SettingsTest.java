/*
 * Checks two static helpers of Settings against the shared "prefs" store. The first is how the
 * pref_theme string maps to an AppCompat night mode. The second is that restoring defaults
 * rewrites known keys and drops unknown ones.
 */
package com.braritec.spacedream.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    @Test
    public void themeValuePicksTheNightMode() {
        prefs.edit().putString("pref_theme", "1").commit();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, Settings.getNightMode(prefs));

        prefs.edit().putString("pref_theme", "2").commit();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, Settings.getNightMode(prefs));

        // Theme "0" is expected to follow AppCompat's current default night mode, so the default
        // is set to YES first to make the result visible.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        prefs.edit().putString("pref_theme", "0").commit();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, Settings.getNightMode(prefs));
    }

    @Test
    public void restoreDefaultPrefsWithReadAgainPutsTheXmlDefaultsBack() {
        prefs.edit().putInt("pref_star_speed", 90).putString("pref_direction", "0").putBoolean("pref_click", false)
                .putBoolean("developer", true).commit();

        // The final true is the read-again flag named in the test. Afterwards every key holds its
        // Settings default constant. pref_browser, which was never written, gains its default, and
        // the unknown key developer is removed.
        Settings.restoreDefaultPrefs(context, prefs, Settings.PREFERENCE_DATABASE_PREF_NAME, true);

        assertEquals(Settings.STAR_DEFAULT_SPEED, prefs.getInt("pref_star_speed", -1));
        assertEquals(Settings.STAR_DEFAULT_DIRECTION, prefs.getString("pref_direction", null));
        assertEquals(Settings.GENERAL_DEFAULT_CLICK, prefs.getBoolean("pref_click", false));
        assertEquals(Settings.OTHER_DEFAULT_BROWSER, prefs.getString("pref_browser", null));
        assertFalse(prefs.contains("developer"));
    }
}
