/*
 * Checks that DeveloperMessageDialog renders a DeveloperMessageItem as HTML in a WebView, and that
 * its negative button starts the app's market page. Also checks that DeveloperMessageService
 * accepts a RemoteMessage without throwing.
 */
package com.braritec.spacedream.settings.about.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.braritec.spacedream.Screens;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeveloperMessageTest {

    @Test
    public void dialogShowsTheMessageAndSureOpensTheStoreForAnUpdate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with PAYLOAD_UPDATE, which the last assertion ties to the market link.
        DeveloperMessageItem item = new DeveloperMessageItem("New version", "December", "Update now", "1",
                DeveloperMessageItem.PAYLOAD_UPDATE, "update", null);
        DeveloperMessageDialog.newInstance(item).show(activity.getFragmentManager(), DeveloperMessageDialog.TAG);
        Screens.idle();

        WebView view = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The HTML is read from the last loadDataWithBaseURL call. Title, date and summary must
        // each sit in their own element.
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>New version</h1>"));
        assertTrue(html.contains("<span class='date'>December</span>"));
        assertTrue(html.contains("<span class='summary'>Update now</span>"));

        // The button the test name calls sure is the negative one. Clicking it must start the
        // market details intent for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals("market://details?id=com.braritec.spacedream", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void serviceTakesAMessage() {
        Bundle data = new Bundle();
        data.putString("title", "News");
        // There is no assertion; the test passes as long as a message carrying only a title does
        // not throw.
        Robolectric.buildService(DeveloperMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }
}
