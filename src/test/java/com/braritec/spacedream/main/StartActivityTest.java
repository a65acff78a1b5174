/*
 * Launches StartActivity with restart_settings set to 1 and follows it through SettingsActivity to
 * PreferenceActivity. It checks the open counter, the forwarded extra, and that the page reached
 * is titled General.
 */
package com.braritec.spacedream.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.braritec.spacedream.Screens;
import com.braritec.spacedream.main.start.StartActivity;
import com.braritec.spacedream.settings.SettingsActivity;
import com.braritec.spacedream.settings.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launchCountsOpenAndPassesRestartOnToTheGeneralPage() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("restart_settings", 1);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        // Robolectric starts each test with empty preferences, so one launch must leave the
        // counter at 1; the names config and pref_app_opens are read here as literals.
        assertEquals(1, start.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("pref_app_opens", 0));
        Intent settings = shadowOf(start).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The default of -1 shows whether the extra was forwarded at all.
        assertEquals(1, settings.getIntExtra("restart_settings", -1));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // SettingsActivity starts the page itself, and Screens.page builds the page from that
        // intent.
        PreferenceActivity page = Screens.page(shadowOf(activity).getNextStartedActivity());
        assertEquals("General", page.getSupportActionBar().getTitle());
    }
}
