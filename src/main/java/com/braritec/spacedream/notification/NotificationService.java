/*
 * Listens for posted notifications and republishes each one inside the app as a local broadcast
 * with action "Msg". The broadcast carries the posting package, ticker, title, text and, when
 * there is one, the large icon as PNG bytes. onCreate stores the application context that
 * onNotificationPosted needs for LocalBroadcastManager, so it must run first. Removals are only
 * logged.
 */
package com.braritec.spacedream.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class NotificationService extends NotificationListenerService {

    /**
     * Set in onCreate and used only to get the LocalBroadcastManager instance when a notification
     * is posted.
     */
    Context appContext;

    @Override public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
    }

    @Override public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();

        String ticker;

        if (sbn.getNotification().tickerText != null) {
            ticker = sbn.getNotification().tickerText.toString();
        } else {
            ticker = "";
        }

        Bundle extras = sbn.getNotification().extras;
        CharSequence titleSequence = extras.getCharSequence("android.title");
        // A missing title stays null, while ticker and text fall back to "", so the title is the
        // only one of the three string extras a receiver may get as null.
        String title = titleSequence != null ? titleSequence.toString() : null;
        CharSequence textSequence = extras.getCharSequence("android.text");
        String text = textSequence != null ? textSequence.toString() : "";

        extras.getInt("android.icon");

        Bitmap notificationLargeIcon = sbn.getNotification().largeIcon;

        Intent intent = new Intent("Msg");
        intent.putExtra("package", pack);
        intent.putExtra("ticker", ticker);
        intent.putExtra("title", title);
        intent.putExtra("text", text);

        // No "icon" extra is added when the notification has no large icon, so receivers must
        // handle its absence. PNG is lossless, so the quality argument of 100 does not change the
        // bytes.
        if (notificationLargeIcon != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            notificationLargeIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            intent.putExtra("icon", byteArray);
        }

        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    @Override public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg", "Notification Removed");
    }
}
