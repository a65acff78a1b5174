/*
 * Drives the about section's developer page with AsyncTask work run inline and billing bound to
 * PlayStoreBillingStandIn. Tests click buttons and menu items, then read back snackbars, started
 * intents and the WebView of the latest alert dialog. Together they cover a donation that fails,
 * legal pages that need a network, load errors, and social links.
 */
package com.braritec.spacedream.settings.about.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.braritec.spacedream.R;
import com.braritec.spacedream.Screens;
import com.braritec.spacedream.extras.WebDialog;
import com.braritec.spacedream.settings.Settings;
import com.braritec.spacedream.settings.preference.PreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeveloperFragmentTest {

    private PreferenceActivity activity;

    @Before
    public void openDeveloperPage() {
        // AsyncTask work now runs at once on the calling thread, so background results exist
        // before any assertion reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registration must come before the page is opened so the page's billing bind reaches
        // PlayStoreBillingStandIn.
        PlayStoreBillingStandIn.register(RuntimeEnvironment.getApplication());
        activity = Screens.page(Settings.ITEM_DEVELOPER);
    }

    /**
     * Idling first lets posted snackbars attach to the coordinator before their texts are
     * collected.
     */
    private List<String> snackbars() {
        Screens.idle();
        return Screens.texts(activity.getCoordinator());
    }

    /** The WebView of the latest dialog, after its fragment has been shown. */
    private static WebView latestWebView() {
        Screens.idle();
        return (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void donationEndsUnpaidInTheMarketSnackbar() {
        // The absence of the no-billing message before the click shows that billing was reported
        // as supported.
        assertFalse(snackbars().contains(activity.getString(R.string.market_snackbar_message_no_in_app_billing)));
        activity.findViewById(R.id.about_developer_fragment_text_beer).performClick();

        List<String> shown = snackbars();
        // No purchase completes, so the setup-error message shows and the thank-you message never
        // does.
        assertTrue(shown.contains(activity.getString(R.string.market_snackbar_message_error_setup)));
        assertFalse(shown.contains(activity.getString(R.string.market_snackbar_message_thank_you_donation)));
    }

    @Test
    public void privacyPolicyShowsItsPageOnlyWithANetwork() {
        shadowOf(activity).clickMenuItem(R.id.about_menu_item_privacy_policy);
        assertEquals("http://developer.example/android/legal/privacy_policy.html", shadowOf(latestWebView()).getLastLoadedUrl());
        assertEquals("Privacy policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(snackbars().contains("No internet connection"));

        // With no active network, the menu item must give a snackbar instead of a dialog. reset
        // clears the earlier dialog, so assertNull can only pass if no new dialog was made.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowAlertDialog.reset();
        shadowOf(activity).clickMenuItem(R.id.about_menu_item_privacy_policy);
        assertTrue(snackbars().contains("No internet connection"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loadErrorOfALegalPageShowsUnableToConnect() {
        WebDialog.newInstance("http://developer.example/other", "Other", "other").show(activity.getFragmentManager(), "other");
        WebView other = latestWebView();
        // The same load error is raised first on a dialog shown under the tag other and then on
        // the terms page. Only the second may produce the snackbar.
        shadowOf(other).getWebViewClient().onReceivedError(other, -2, "offline", "http://developer.example/other");
        assertFalse(snackbars().contains("Unable to connect"));

        shadowOf(activity).clickMenuItem(R.id.about_menu_item_terms_of_service);
        WebView terms = latestWebView();
        shadowOf(terms).getWebViewClient().onReceivedError(terms, -2, "offline", "http://developer.example/android/legal/terms_of_service.html");
        assertTrue(snackbars().contains("Unable to connect"));
    }

    @Test
    public void socialLinkOpensItsUrl() {
        activity.findViewById(R.id.about_developer_fragment_image_twitter).performClick();

        // Only the data string of the started intent is compared, not its action.
        assertEquals("https://www.twitter.com/exampledeveloper", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
