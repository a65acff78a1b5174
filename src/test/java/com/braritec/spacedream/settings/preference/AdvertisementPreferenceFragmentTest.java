/*
 * Opens the advertisement page with AsyncTask work run inline and billing answered by
 * PlayStoreBillingStandIn. It then clicks the prompt preference to confirm that, with nothing
 * bought, the ad status stays true and the setup-error snackbar appears.
 */
package com.braritec.spacedream.settings.preference;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceFragment;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.braritec.spacedream.R;
import com.braritec.spacedream.Screens;
import com.braritec.spacedream.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementPreferenceFragmentTest {

    @Test
    public void adsStayOnWithoutAPurchase() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PlayStoreBillingStandIn.register(RuntimeEnvironment.getApplication());
        PreferenceActivity activity = Screens.page(Settings.ITEM_ADVERTISEMENT);
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag(PreferenceActivity.TAG);

        // Idling after the click lets the billing result and the snackbar be delivered on the main
        // looper.
        fragment.findPreference(Settings.ADVERTISEMENT_KEY_PROMPT).performClick(fragment.getPreferenceScreen());
        Screens.idle();

        // The default passed is false, so the assertion proves the key was stored as true and is
        // not simply missing.
        assertTrue(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean(Settings.ADVERTISEMENT_KEY_STATUS, false));
        assertTrue(Screens.texts(activity.getCoordinator()).contains(activity.getString(R.string.market_snackbar_message_error_setup)));
    }
}
