/*
 * Static helpers shared by the app's screens: a network check, opening links as the browser
 * setting says, reading the installed version and starting alert dialogs. Both version getters go
 * through getPackageInfo and fall back to an empty name or -1 when the package lookup fails.
 */
package com.braritec.spacedream.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import com.braritec.spacedream.settings.Settings;

public class MainUtils {
    public static final String TAG = "MainUtils";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * Opens the url in a Custom Tab or an external browser, as the pref_browser setting says. A
     * failure to start the browser is thrown to the caller.
     */
    public static void openUrlInBrowser(Activity activity, SharedPreferences prefs, String url) {
        Uri uri = Uri.parse(url);

        // The setting is stored as a string and parsed here, and a non-numeric value throws
        // NumberFormatException. As MainUtilsTest shows, "0" opens a Custom Tab and "1" sends a
        // plain ACTION_VIEW intent.
        if (Integer.parseInt(prefs.getString(Settings.OTHER_KEY_BROWSER, Settings.OTHER_DEFAULT_BROWSER)) == Settings.OTHER_ENTRIES_BROWSER_TAB) {
            new CustomTabsIntent.Builder().build().launchUrl(activity, uri);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static String getCurrentVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);

        return info == null ? "" : info.versionName;
    }

    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);

        // -1 marks a failed lookup for the caller.
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package fields, which already include versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and swallowed, so callers see only null.
            MainLog.logException(context, TAG, e);

            return null;
        }
    }

    /**
     * The caller adds the buttons and shows the dialog.
     */
    public static AlertDialog.Builder promptDialog(Activity activity, String message, String title) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
    }
}
