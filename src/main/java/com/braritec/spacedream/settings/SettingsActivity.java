/*
 * Hosts the settings list, wiring up the toolbar, a single tagged SettingsFragment and the options
 * menu. onCreate opens the "config" and "prefs" preference files and reuses the fragment left by
 * recreation or adds a new one. It then acts on a restart_settings code from the launching intent
 * by showing a Snackbar or opening PreferenceActivity. finish passes the settings preferences to
 * Settings.sendPrefAnalyticEvent before closing.
 */
package com.braritec.spacedream.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.settings.preference.PreferenceActivity;

public class SettingsActivity extends AppCompatActivity {
    public static final String TAG = "SettingsActivity";

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;

    private SettingsFragment settingsFragment;

    private SharedPreferences settingsPreferences;
    private SharedPreferences configPreferences;

    private MainApplication mainApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_acitivty);

        this.mainApplication = (MainApplication) this.getApplication();

        this.configPreferences = getSharedPreferences(Settings.PREFERENCE_DATABASE_CONFIG_NAME, Context.MODE_PRIVATE);
        this.settingsPreferences = getSharedPreferences(Settings.PREFERENCE_DATABASE_PREF_NAME, Context.MODE_PRIVATE);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.settings_activity);

        Bundle extras = getIntent().getExtras();
        int message = -1;
        // A missing extra leaves -1, which matches no case in the switch below, so a plain launch
        // only shows the list.
        if (extras != null && savedInstanceState == null) {
            message = extras.getInt("restart_settings", -1);
        }

        this.toolbar = (Toolbar) findViewById(R.id.settings_activity_toolbar);
        setSupportActionBar(toolbar);

        // Looking the fragment up by TAG finds the one the FragmentManager restored after
        // recreation, so replace runs only when none exists and no second copy is added.
        settingsFragment = (SettingsFragment) getFragmentManager().findFragmentByTag(TAG);

        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.settings_activity_container, settingsFragment, TAG).commit();
        }

        // React to the reason the settings screen was restarted
        switch (message) {
            // Code 0 means defaults were restored and 2 means an import was restored. Codes 1 and
            // 4 open PreferenceActivity at the general or other page. The intent extra survives
            // recreation, so it is read only on the first onCreate.
            case 0:
                Snackbar.make(coordinatorLayout, R.string.settings_snackbar_message_default_settings_restored, Snackbar.LENGTH_SHORT).show();
                break;
            case 1:
                Intent intent = new Intent(this, PreferenceActivity.class);
                intent.putExtra("preference_index", Settings.ITEM_GENERAL);

                startActivity(intent);
                break;
            case 2:
                Snackbar.make(coordinatorLayout, getString(R.string.settings_snackbar_message_import_restored), Snackbar.LENGTH_SHORT).show();
                break;
            case 4:
                Intent intentDeveloperMode = new Intent(this, PreferenceActivity.class);
                intentDeveloperMode.putExtra("preference_index", Settings.ITEM_OTHER);
                // Only the code-4 branch forwards restart_settings to PreferenceActivity; the
                // code-1 launch carries only the page index.
                intentDeveloperMode.putExtra("restart_settings", 4);

                startActivity(intentDeveloperMode);
                break;
        }
    }

    @Override
    public void finish() {
        Settings.sendPrefAnalyticEvent(this, this.settingsPreferences);

        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_activity, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Navigates to the parent activity declared for this one in the manifest.
                NavUtils.navigateUpFromSameTask(this);

                return true;
            case R.id.settings_menu_item_manager:
                // Opens the system app details screen for this app's own package, addressed by a
                // package:<name> data URI.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                startActivity(intent);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the root layout that onCreate uses as the Snackbar anchor; it is null until onCreate
     * has run.
     */
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }
}
