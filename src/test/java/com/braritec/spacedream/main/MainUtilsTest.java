/*
 * Checks that openUrlInBrowser follows the pref_browser value: "0" must start a Custom Tab for the
 * url, and "1" a plain ACTION_VIEW intent without the Custom Tabs session extra.
 */
package com.braritec.spacedream.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainUtilsTest {

    @Test
    public void openUrlInBrowserFollowsTheBrowserSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // commit writes synchronously, so the value is in place before openUrlInBrowser reads it.
        prefs.edit().putString("pref_browser", "0").commit();
        MainUtils.openUrlInBrowser(activity, prefs, "http://developer.example/a");
        // getNextStartedActivity also removes the intent, so the second check below sees only the
        // second launch.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://developer.example/a", tab.getDataString());
        // CustomTabsIntent always carries the session extra, even without a session, which is what
        // marks this intent as a Custom Tab.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        prefs.edit().putString("pref_browser", "1").commit();
        MainUtils.openUrlInBrowser(activity, prefs, "http://developer.example/b");
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://developer.example/b", external.getDataString());
        assertTrue(!external.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
