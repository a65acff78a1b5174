/*
 * Receives Firebase Cloud Messaging messages; onMessageReceived opens the default shared
 * preferences and applies an editor with no changes, without reading any content of the received
 * message.
 */
package com.braritec.spacedream.settings.about.developer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class DeveloperMessageService extends FirebaseMessagingService {

  public static final String TAG = "DeveloperMessageService";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    SharedPreferences.Editor edit = prefs.edit();
    edit.apply();
  }

}
