/*
 * Central catalogue of preference keys, defaults and list-entry values, plus static helpers that
 * build the settings menu and map an item id to its fragment, title and icon. Settings are split
 * across two preference files, "prefs" and "config", whose XML paths come from getPrefsFile and
 * getConfigFile; restoreDefaultPrefs fills a file from the preference XML resources. List choices
 * are kept as strings such as "2", which getNightMode parses back to the int entry constants. The
 * ITEM_ ids tie getHeaders, getFragmentForId, getTitleForId and getDrawableForId together, so a
 * new item needs a case in each switch or it falls back to the developer entry.
 */
package com.braritec.spacedream.settings;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;

import com.braritec.spacedream.R;
import com.braritec.spacedream.settings.about.changelog.ChangelogFragment;
import com.braritec.spacedream.settings.about.developer.DeveloperFragment;
import com.braritec.spacedream.settings.about.faq.FaqFragment;
import com.braritec.spacedream.settings.about.thirdparty.ThirdPartyFragment;
import com.braritec.spacedream.settings.preference.AdvertisementPreferenceFragment;
import com.braritec.spacedream.settings.preference.ClockPreferenceFragment;
import com.braritec.spacedream.settings.preference.GeneralPreferenceFragment;
import com.braritec.spacedream.settings.preference.NotificationPreferenceFragment;
import com.braritec.spacedream.settings.preference.OtherPreferenceFragment;
import com.braritec.spacedream.settings.preference.StarPreferenceFragment;

import java.io.File;
import java.util.ArrayList;

public class Settings {
    public static final String TAG = "Settings";
    /**
     * Name passed to getSharedPreferences for user settings; getPrefsFile appends ".xml" to it, so
     * renaming it changes both the file opened and the path returned.
     */
    public static final String PREFERENCE_DATABASE_PREF_NAME = "prefs";
    /**
     * Second preference file name, opened by SettingsActivity and turned into a path by
     * getConfigFile in the same way as the settings file.
     */
    public static final String PREFERENCE_DATABASE_CONFIG_NAME = "config";

    //Preference advertisement keys
    public static final String ADVERTISEMENT_KEY_STATUS = "pref_advertisement";
    public static final String ADVERTISEMENT_KEY_PROMPT = "pref_advertisement_purchase_prompt";

    //Config preference keys
    public static final String CONFIG_KEY_PLAY_SERVICE = "pref_play_service";
    public static final String CONFIG_KEY_OPENS = "pref_app_opens";
    public static final String CONFIG_KEY_DATA_LOADED = "pref_data_loaded";
    public static final String CONFIG_KEY_VERSION_NUMBER = "pref_version_number";
    public static final String CONFIG_KEY_DATABASE_VERSION = "pref_database_version";

    //General preference keys
    public static final String GENERAL_KEY_CLICK = "pref_click";
    public static final String GENERAL_KEY_THEME = "pref_theme";
    public static final String GENERAL_KEY_LAUNCHER_ICON = "pref_launcher_icon";
    public static final String GENERAL_KEY_SCREEN_BRIGHT = "pref_screen_bright";
    public static final String GENERAL_KEY_FULL_SCREEN = "pref_full_screen";

    //General theme entries keys
    public static final int GENERAL_ENTRIES_THEME_AUTOMATIC = 0;
    public static final int GENERAL_ENTRIES_THEME_DARK = 2;
    public static final int GENERAL_ENTRIES_THEME_LIGHT = 1;

    //Star preference keys
    public static final String STAR_KEY_SPEED = "pref_star_speed";
    public static final String STAR_KEY_SIZE = "pref_star_size";
    public static final String STAR_KEY_AMOUNT = "pref_star_amount";
    public static final String STAR_KEY_DIRECTION = "pref_direction";
    public static final String STAR_KEY_SHAPE = "pref_shape";
    public static final String STAR_KEY_FPS = "pref_fps";

    //Star direction key values
    public static final int STAR_ENTRIES_DIRECTION_START = 0;
    public static final int STAR_ENTRIES_DIRECTION_RANDOM = 1;
    public static final int STAR_ENTRIES_DIRECTION_END = 2;

    //Star shape key values
    public static final int STAR_ENTRIES_SHAPE_CIRCLE = 0;
    public static final int STAR_ENTRIES_SHAPE_SQUARE = 1;

    //Clock preference keys
    public static final String CLOCK_KEY_SHOW = "pref_clock_show";
    public static final String CLOCK_KEY_BOUNCE = "pref_clock_bounce";

    //Other preference keys
    public static final String OTHER_KEY_CONFIRM_EXIT = "pref_scary_terry";
    public static final String OTHER_KEY_DEVELOPER = "developer";
    public static final String OTHER_KEY_DEVELOPER_MODE = "pref_developer_mode";
    public static final String OTHER_KEY_BETA_TESTER = "pref_beta_testers";
    public static final String OTHER_KEY_DEVELOPER_MESSAGES = "pref_developer_messages";
    public static final String OTHER_KEY_APP_RATE = "show_app_dialog";
    public static final String OTHER_KEY_SUPPORT_DEVELOPMENT = "pref_support_development";
    public static final String OTHER_KEY_ANALYTICS = "pref_analytics";
    public static final String OTHER_KEY_OPENS = "app_opens";
    public static final String OTHER_KEY_INFO = "pref_other_info";
    public static final String OTHER_KEY_BROWSER = "pref_browser";

    //Other developer messages entries key values
    public static final int OTHER_DEVELOPER_ENTRIES_MESSAGE_NONE = 0;
    public static final int OTHER_DEVELOPER_ENTRIES_MESSAGE_IN_APP = 1;
    public static final int OTHER_DEVELOPER_ENTRIES_MESSAGE_SYSTEM = 2;

    //Other browser entries key values
    public static final int OTHER_ENTRIES_BROWSER_TAB = 0;
    public static final int OTHER_ENTRIES_BROWSER_EXTERNAL = 1;

    //Advertisement preference default values
    public static final boolean ADVERTISEMENT_DEFAULT_STATUS = true;

    //Config preference default values
    public static final boolean CONFIG_DEFAULT_PLAY_SERVICE = false;
    public static final int CONFIG_DEFAULT_OPENS = 0;
    public static final boolean CONFIG_DEFAULT_DATA_LOADED = false;
    public static final int CONFIG_DEFAULT_VERSION_NUMBER = -1;

    //General preference default values
    public static final boolean GENERAL_DEFAULT_CLICK = true;
    /**
     * Kept as a String because list preferences store their entry value as text; getNightMode
     * parses this "0" to GENERAL_ENTRIES_THEME_AUTOMATIC.
     */
    public static final String GENERAL_DEFAULT_THEME = "0";
    public static final boolean GENERAL_DEFAULT_LAUNCHER_ICON = false;

    //Star preference default values
    public static final int STAR_DEFAULT_SPEED = 50;
    public static final int STAR_DEFAULT_SIZE = 50;
    public static final int STAR_DEFAULT_AMOUNT = 50;
    public static final String STAR_DEFAULT_DIRECTION = "2";
    public static final String STAR_DEFAULT_SHAPE = "0";
    public static final boolean STAR_DEFAULT_FPS = false;

    //Clock preference default values
    public static final boolean CLOCK_DEFAULT_BOUNCE = true;
    public static final boolean CLOCK_DEFAULT_SHOW = true;

    //Other preference default values
    public static final boolean OTHER_DEFAULT_CONFIRM_EXIT = false;
    public static final boolean OTHER_DEFAULT_DEVELOPER = false;
    public static final boolean OTHER_DEFAULT_DEVELOPER_MODE = false;
    public static final String OTHER_DEFAULT_DEVELOPER_MESSAGES = "1";
    public static final boolean OTHER_DEFAULT_SHOW_APP_RATE = true;
    public static final int OTHER_DEFAULT_OPENS = 0;
    public static final boolean OTHER_DEFAULT_ANALYTICS = true;
    public static final boolean OTHER_DEFAULT_SUPPORT_DEVELOPMENT = true;
    public static final String OTHER_DEFAULT_BROWSER = "0";

    //General display preference default values
    public static final boolean GENERAL_DEFAULT_SCREEN_BRIGHT = true;
    public static final boolean GENERAL_DEFAULT_FULL_SCREEN = true;

    //Settings setting ids
    public static final int ITEM_ADVERTISEMENT = 0;
    public static final int ITEM_GENERAL = 1;
    public static final int ITEM_STAR = 2;
    public static final int ITEM_CLOCK = 3;
    public static final int ITEM_NOTIFICATION = 4;
    public static final int ITEM_OTHER = 5;
    public static final int ITEM_DEVELOPER = 6;
    public static final int ITEM_CHANGELOG = 7;
    public static final int ITEM_THIRD_PARTY = 8;
    public static final int ITEM_FAQ = 9;
    public static final int ITEM_EMAIL = 10;
    public static final int ITEM_INTRO = 11;

    // Settings header ids
    public static final int HEADER_APP = 0;
    public static final int HEADER_HELP = 1;
    public static final int HEADER_ABOUT = 2;

    // Settings broadcast update action
    public static final String BROADCAST_UPDATE_ACTION = "com.brandao.appshare.settings.Settings.BROADCAST_UPDATE_ACTION";
    public static final String BROADCAST_UPDATE_EXTRA = "update";

    // Settings update values
    public static final int BROADCAST_UPDATE_VALUE_UI = 0;
    public static final int BROADCAST_UPDATE_VALUE_ITEMS = 1;
    public static final int BROADCAST_UPDATE_VALUE_ADVERTISEMENT = 2;

    /**
     * Builds a fresh list on each call and resolves every title through context, so the text
     * follows the current locale. The app header gets only the general, star and other items.
     * Advertisement, clock, notification and intro have ids but are not listed here.
     */
    public static ArrayList<SettingsHeader> getHeaders(Context context) {
        ArrayList<SettingsHeader> headers = new ArrayList<>();

        // Set up headers
        SettingsHeader appSettings = new SettingsHeader(context.getString(R.string.settings_header_app), HEADER_APP);
        SettingsHeader helpSettings = new SettingsHeader(context.getString(R.string.settings_header_help), HEADER_HELP);
        SettingsHeader aboutSettings = new SettingsHeader(context.getString(R.string.settings_header_about), HEADER_ABOUT);

        // Set up App header items
        SettingsItem generalItem = new SettingsItem(context.getString(R.string.settings_item_general), R.drawable.settings_item_general, ITEM_GENERAL);
        SettingsItem starItem = new SettingsItem(context.getString(R.string.settings_item_star), R.drawable.settings_item_star, ITEM_STAR);
        SettingsItem otherItem = new SettingsItem(context.getString(R.string.settings_item_other), R.drawable.settings_item_other, ITEM_OTHER);
        appSettings.getItems().add(generalItem);
        appSettings.getItems().add(starItem);
        appSettings.getItems().add(otherItem);

        // Set up About header items
        SettingsItem developerItem = new SettingsItem(context.getString(R.string.settings_item_developer), R.drawable.settings_item_developer, ITEM_DEVELOPER);
        SettingsItem changelogItem = new SettingsItem(context.getString(R.string.settings_item_changelog), R.drawable.settings_item_changelog, ITEM_CHANGELOG);
        SettingsItem thirdPartyItem = new SettingsItem(context.getString(R.string.settings_item_third_party), R.drawable.settings_item_third_party, ITEM_THIRD_PARTY);
        aboutSettings.getItems().add(developerItem);
        aboutSettings.getItems().add(changelogItem);
        aboutSettings.getItems().add(thirdPartyItem);

        // Set up Help header items
        SettingsItem faqItem = new SettingsItem(context.getString(R.string.settings_item_faq), R.drawable.settings_item_faq, ITEM_FAQ);
        SettingsItem emailItem = new SettingsItem(context.getString(R.string.settings_item_email), R.drawable.settings_item_email, ITEM_EMAIL);
        helpSettings.getItems().add(faqItem);
        helpSettings.getItems().add(emailItem);

        // Add headers to header list
        headers.add(appSettings);
        headers.add(aboutSettings);
        headers.add(helpSettings);

        return headers;
    }

    /**
     * Returns a new fragment on each call, which the caller must attach itself. ITEM_EMAIL,
     * ITEM_INTRO and any unknown id fall past the switch to a new DeveloperFragment; for example,
     * getFragmentForId(10) yields the developer page.
     */
    public static Fragment getFragmentForId(int itemId) {
        switch (itemId) {
            case ITEM_ADVERTISEMENT:
                return AdvertisementPreferenceFragment.newInstance();
            case ITEM_GENERAL:
                return GeneralPreferenceFragment.newInstance();
            case ITEM_STAR:
                return StarPreferenceFragment.newInstance();
            case ITEM_CLOCK:
                return ClockPreferenceFragment.newInstance();
            case ITEM_NOTIFICATION:
                return NotificationPreferenceFragment.newInstance();
            case ITEM_OTHER:
                return OtherPreferenceFragment.newInstance();
            case ITEM_DEVELOPER:
                return DeveloperFragment.newInstance();
            case ITEM_CHANGELOG:
                return ChangelogFragment.newInstance();
            case ITEM_THIRD_PARTY:
                return ThirdPartyFragment.newInstance();
            case ITEM_FAQ:
                return FaqFragment.newInstance();
        }

        return DeveloperFragment.newInstance();
    }

    /**
     * Mirrors getFragmentForId case by case, so the title matches the fragment shown. Unmatched
     * ids such as ITEM_EMAIL get the developer title, matching the fragment fallback.
     */
    public static String getTitleForId(Context context, int itemId) {
        switch (itemId) {
            case ITEM_ADVERTISEMENT:
                return context.getString(R.string.settings_item_advertisement);
            case ITEM_GENERAL:
                return context.getString(R.string.settings_item_general);
            case ITEM_STAR:
                return context.getString(R.string.settings_item_star);
            case ITEM_CLOCK:
                return context.getString(R.string.settings_item_clock);
            case ITEM_NOTIFICATION:
                return context.getString(R.string.settings_item_notification);
            case ITEM_OTHER:
                return context.getString(R.string.settings_item_other);
            case ITEM_DEVELOPER:
                return context.getString(R.string.settings_item_developer);
            case ITEM_CHANGELOG:
                return context.getString(R.string.settings_item_changelog);
            case ITEM_THIRD_PARTY:
                return context.getString(R.string.settings_item_third_party);
            case ITEM_FAQ:
                return context.getString(R.string.settings_item_faq);
        }

        return context.getString(R.string.settings_item_developer);
    }

    /**
     * Only the developer, changelog, third-party, FAQ and email items have their own drawable
     * here. Every other id, including ITEM_GENERAL and ITEM_STAR, returns the developer icon,
     * while getHeaders passes settings_item_general and settings_item_star for those two items.
     */
    public static int getDrawableForId(int itemId) {
        switch (itemId) {
            case ITEM_DEVELOPER:
                return R.drawable.settings_item_developer;
            case ITEM_CHANGELOG:
                return R.drawable.settings_item_changelog;
            case ITEM_THIRD_PARTY:
                return R.drawable.settings_item_third_party;
            case ITEM_FAQ:
                return R.drawable.settings_item_faq;
            case ITEM_EMAIL:
                return R.drawable.settings_item_email;
        }

        return R.drawable.settings_item_developer;
    }

    /**
     * prefs must be the same SharedPreferences as the file named by resource, or the clear empties
     * a different file. setDefaultValues never overwrites a stored value, so clearing first is
     * what makes readAgain a full reset to the XML defaults. With readAgain false, keys that are
     * not yet set are filled only if defaults have not already been applied to that file.
     */
    public static void restoreDefaultPrefs(Context context, SharedPreferences prefs, String resource, boolean readAgain) {
        if (readAgain) {
            prefs.edit().clear().apply();
        }

        // Five preference XML resources are applied one after another into the file named by
        // resource: general, star, clock, notification and other. No advertisement XML is applied
        // here.
        PreferenceManager.setDefaultValues(context, resource, Context.MODE_PRIVATE, R.xml.preference_general, readAgain);
        PreferenceManager.setDefaultValues(context, resource, Context.MODE_PRIVATE, R.xml.preference_star, readAgain);
        PreferenceManager.setDefaultValues(context, resource, Context.MODE_PRIVATE, R.xml.preference_clock, readAgain);
        PreferenceManager.setDefaultValues(context, resource, Context.MODE_PRIVATE, R.xml.preference_notification, readAgain);
        PreferenceManager.setDefaultValues(context, resource, Context.MODE_PRIVATE, R.xml.preference_other, readAgain);
    }

    public static int getNightMode(SharedPreferences prefs) {
        // Integer.parseInt throws NumberFormatException if the stored theme string is not numeric.
        // Trace: "2" gives MODE_NIGHT_YES and "1" gives MODE_NIGHT_NO. The default "0" matches no
        // case, so the current AppCompatDelegate default is returned unchanged.
        switch (Integer.parseInt(prefs.getString(GENERAL_KEY_THEME, GENERAL_DEFAULT_THEME))) {
            case GENERAL_ENTRIES_THEME_LIGHT:
                return AppCompatDelegate.MODE_NIGHT_NO;
            case GENERAL_ENTRIES_THEME_DARK:
                return AppCompatDelegate.MODE_NIGHT_YES;
        }

        return AppCompatDelegate.getDefaultNightMode();
    }

    public static void sendPrefAnalyticEvent(Context context, SharedPreferences prefs) {
    }

    public static File getPrefsFile(Context context) {
        // Builds <data dir>/shared_prefs/prefs.xml from the parent of getFilesDir, which is where
        // Android keeps the file behind getSharedPreferences("prefs"). The returned File is not
        // checked for existence.
        return new File(context.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "shared_prefs" + File.separator + PREFERENCE_DATABASE_PREF_NAME + ".xml");
    }

    public static File getConfigFile(Context context) {
        // Uses the same path scheme as getPrefsFile but ends in config.xml.
        return new File(context.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "shared_prefs" + File.separator + PREFERENCE_DATABASE_CONFIG_NAME + ".xml");
    }
}
