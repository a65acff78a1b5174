/*
 * Exercises the settings list screen under Robolectric. Each test instance builds its own
 * SettingsActivity. Tests read the list's children as text or click an item by its title, then
 * inspect the intent the activity started. The restart test also checks that the
 * "restart_settings" extra opens a page only on the first create, and that the developer mode
 * snackbar appears only once.
 */
package com.braritec.spacedream.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.spacedream.R;
import com.braritec.spacedream.Screens;
import com.braritec.spacedream.settings.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() runs the activity through create, start and resume before any test body runs. JUnit
     * builds a new instance per test, so no activity is shared between tests.
     */
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private ViewGroup list() {
        return activity.findViewById(R.id.settings_fragment_list);
    }

    /**
     * Walks the list's children in order and clicks the first one whose text equals the title.
     * Every child is cast to TextView, so a child of another type throws ClassCastException. If
     * nothing matches, an AssertionError names the missing title.
     */
    private void tap(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView item = (TextView) list().getChildAt(i);
            if (title.contentEquals(item.getText())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void listShowsTheHeadersWithTheirItems() {
        assertEquals(Arrays.asList("App", "General", "Stars", "Other", "About", "Developer", "Changelog", "Third party",
                "Help", "FAQ", "Email"), Screens.texts(list()));
    }

    @Test
    public void tapOpensThePageWithItsTitle() {
        tap("Changelog");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), intent.getComponent().getClassName());

        PreferenceActivity page = Screens.page(intent);
        assertEquals("Changelog", page.getSupportActionBar().getTitle());
        assertEquals(page.getString(R.string.about_changelog_text), ((TextView) page.findViewById(R.id.about_text_fragment_text)).getText().toString());
    }

    @Test
    public void restartCodeActsOnlyOnTheFirstCreate() {
        // A restart_settings value of 4 must come out as EXTRA_INDEX 5 on the started page.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(activity, SettingsActivity.class).putExtra("restart_settings", 4)).setup();
        Intent other = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(5, other.getIntExtra(PreferenceActivity.EXTRA_INDEX, -1));
        // recreate builds the activity again from the same intent, so the extra is still there.
        // The null below shows that the extra is acted on only by the first create.
        settings.recreate();
        assertNull(shadowOf(settings.get()).getNextStartedActivity());

        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_developer_mode", true).commit();
        ActivityController<PreferenceActivity> page = Robolectric.buildActivity(PreferenceActivity.class, other).setup();
        Screens.idle();
        assertTrue(Screens.texts(page.get().getCoordinator()).contains("Developer mode enabled"));
        // Recreating the page while the preference stays true removes the snackbar. The message is
        // therefore tied to the page's first create, not to the stored flag alone.
        page.recreate();
        Screens.idle();
        assertFalse(Screens.texts(page.get().getCoordinator()).contains("Developer mode enabled"));
    }

    @Test
    public void emailItemWritesToTheDeveloper() {
        tap("Email");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto", intent.getScheme());
        // Only the part after the mailto scheme is compared.
        assertEquals("support@developer.example", intent.getData().getSchemeSpecificPart());
    }
}
