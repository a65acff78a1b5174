/*
 * Tests the general page. A user pick in the theme spinner stores the value and restarts through
 * StartActivity back to this page. A selection made from code stores nothing. The launcher icon
 * switch toggles StartActivity's enabled state in the package manager. The fields open a fresh
 * page for every test.
 */
package com.braritec.spacedream.settings.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.braritec.spacedream.Screens;
import com.braritec.spacedream.extras.Spinner;
import com.braritec.spacedream.main.start.StartActivity;
import com.braritec.spacedream.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralPreferenceFragmentTest {

    private final PreferenceActivity activity = Screens.page(Settings.ITEM_GENERAL);
    private final PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag(PreferenceActivity.TAG);
    private final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    @Test
    public void themePickIsStoredAndRestartsThroughStartToTheGeneralPage() {
        // Selecting index 2 on the window's Spinner counts as a user pick and must be stored as
        // theme "2".
        Screens.find(activity.getWindow().getDecorView(), Spinner.class).setSelection(2);
        Screens.idle();

        assertEquals("2", prefs.getString("pref_theme", null));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());

        // Following the restart intent must return a page titled General.
        PreferenceActivity page = Screens.restart(restart);
        assertEquals("General", page.getSupportActionBar().getTitle());
    }

    /**
     * Setting "1" from code must leave pref_theme at "0" and start nothing, so only a user pick
     * saves and restarts.
     */
    @Test
    public void programmaticSelectionSavesNothing() {
        ((SpinnerPreference) fragment.findPreference("pref_theme")).setSelection("1");
        Screens.idle();

        assertEquals("0", prefs.getString("pref_theme", Settings.GENERAL_DEFAULT_THEME));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launcherIconSwitchEnablesAndDisablesStart() {
        SwitchPreference icon = (SwitchPreference) fragment.findPreference("pref_launcher_icon");
        ComponentName start = new ComponentName(activity, StartActivity.class);

        // Each click flips the switch. The first click must leave StartActivity enabled and the
        // second disabled, so the order of the asserts depends on the switch's starting value.
        icon.performClick(fragment.getPreferenceScreen());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(start));

        icon.performClick(fragment.getPreferenceScreen());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager().getComponentEnabledSetting(start));
    }
}
