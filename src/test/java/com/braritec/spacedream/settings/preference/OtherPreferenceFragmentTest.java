/*
 * Tests the other page. Its info summary reports the open count and version, and seven taps on the
 * info item unlock developer mode. Confirming the developer mode switch stores the flag, sets
 * MainApplication.DEVELOPER_MODE, and restarts through StartActivity to this page with a snackbar.
 */
package com.braritec.spacedream.settings.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.braritec.spacedream.Screens;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.main.start.StartActivity;
import com.braritec.spacedream.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherPreferenceFragmentTest {

    /**
     * Finds the page's fragment by PreferenceActivity.TAG; the result is null if no fragment holds
     * that tag.
     */
    private static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag(PreferenceActivity.TAG);
    }

    @Test
    public void infoSummaryShowsOpensAndVersion() {
        // Each StartActivity setup counts as one open, so two setups must give "App opens: 2".
        Robolectric.buildActivity(StartActivity.class).setup();
        Robolectric.buildActivity(StartActivity.class).setup();

        PreferenceActivity activity = Screens.page(Settings.ITEM_OTHER);

        assertEquals("App opens: 2\nVersion: 1.0\nVersion code: 1", fragment(activity).findPreference("pref_other_info").getSummary().toString());
    }

    @Test
    public void sevenQuickInfoTapsUnlockDeveloperModeWhichRestartsToTheOtherPage() {
        PreferenceActivity activity = Screens.page(Settings.ITEM_OTHER);
        PreferenceFragment fragment = fragment(activity);
        Preference info = fragment.findPreference("pref_other_info");
        Preference developerMode = fragment.findPreference("pref_developer_mode");
        assertFalse(developerMode.isEnabled());

        // Six taps must leave developer mode disabled, and the seventh enables it and beta testers
        // and shows a toast. This fixes the threshold at exactly seven.
        for (int tap = 1; tap <= 6; tap++) {
            info.performClick(fragment.getPreferenceScreen());
        }
        assertFalse(developerMode.isEnabled());
        info.performClick(fragment.getPreferenceScreen());
        assertTrue(developerMode.isEnabled());
        assertTrue(fragment.findPreference("pref_beta_testers").isEnabled());
        assertEquals("You are now a developer", ShadowToast.getTextOfLatestToast());

        developerMode.performClick(fragment.getPreferenceScreen());
        // The dialog's positive button confirms developer mode. Idling lets the write and the
        // restart finish before they are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pref_developer_mode", false));
        assertTrue(MainApplication.DEVELOPER_MODE);

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // Following the restart must land on the Other page, which shows the developer mode
        // snackbar.
        PreferenceActivity page = Screens.restart(restart);
        assertEquals("Other", page.getSupportActionBar().getTitle());
        assertTrue(Screens.texts(page.getCoordinator()).contains("Developer mode enabled"));
    }
}
