/*
 * Feeds NotificationService two posted notifications and checks the local "Msg" broadcast it sends
 * for each. The first checks the package, an empty ticker, the title and text as plain strings,
 * and the large icon as bytes that decode back to a bitmap. The second checks that a styled title
 * arrives without its spans.
 */
package com.braritec.spacedream.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.braritec.spacedream.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void postedNotificationIsForwardedAsAMsgBroadcast() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // A one-element array lets the anonymous receiver store the intent where the test can read
        // it afterwards.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("Msg"));

        Notification notification = new Notification.Builder(service, "channel").setContentTitle("Title").setContentText("Text").build();
        // A 4 by 3 bitmap; the decoded width of 4 checked below shows the bytes hold this image.
        notification.largeIcon = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The arguments are the package, the op package, id 1, a null tag, uid 0, pid 0, the
        // notification, this process's user, no override group key and post time 0.
        service.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0));
        // Local broadcasts are delivered through the main looper, so nothing arrives until the
        // looper is idled.
        Screens.idle();

        Intent msg = received[0];
        assertEquals("com.example.chat", msg.getStringExtra("package"));
        // No ticker was set, and the service sends an empty string rather than leaving the extra
        // out.
        assertEquals("", msg.getStringExtra("ticker"));
        assertEquals("Title", msg.getStringExtra("title"));
        assertEquals("Text", msg.getStringExtra("text"));
        byte[] icon = msg.getByteArrayExtra("icon");
        Bitmap decoded = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        assertNotNull(decoded);
        assertEquals(4, decoded.getWidth());

        SpannableString styled = new SpannableString("Styled");
        // Bold covers the whole title, and the assertion below expects the same characters back as
        // a plain string.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), 0);
        service.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 2, null, 0, 0,
                new Notification.Builder(service, "channel").setContentTitle(styled).build(), Process.myUserHandle(), null, 0));
        Screens.idle();
        assertEquals("Styled", received[0].getStringExtra("title"));
    }
}
