/*
 * Shows the general settings page and saves its items in the "prefs" shared-preferences file. It
 * reacts to three things. A change to the launcher-icon switch turns the StartActivity component
 * on or off. A menu item starts the system screensaver. Picking a theme restarts the app. onCreate
 * points the PreferenceManager at "prefs" before inflating the XML, then registers the change
 * listener on that same file, and onDestroy unregisters it.
 */
package com.braritec.spacedream.settings.preference;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.main.start.StartActivity;

public class GeneralPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String TAG = GeneralPreferenceFragment.class.getSimpleName();

	private Activity activity;
	private MainApplication application;
	private SharedPreferences configPrefs;
	private SharedPreferences prefs;

	private LocalBroadcastManager broadcastManager;


	public static GeneralPreferenceFragment newInstance() {
		return new GeneralPreferenceFragment();
	}


	@SuppressWarnings("ConstantConditions")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys that have no item on this screen give null and are ignored. This matters because
		// the listener hears every write to "prefs", including writes made by other screens.
		final Preference pref = findPreference(key);

		if (pref == null) {
			return;
		}

		switch (key) {
			case "pref_launcher_icon":
				final boolean value = sharedPreferences.getBoolean(key, false);
				((SwitchPreference) pref).setChecked(value);
				// Turning the StartActivity component off hides its launcher entry, and turning it
				// on shows it again. DONT_KILL_APP keeps the running process alive. A missing key
				// reads as false, which means disabled.
				activity.getPackageManager().setComponentEnabledSetting(new ComponentName(
						activity, StartActivity.class), value?
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				, PackageManager.DONT_KILL_APP);

				break;
			default:
				break;
		}
	}


	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceManager prefMgr = getPreferenceManager();
		// This must come before addPreferencesFromResource. Otherwise the inflated items would
		// persist to the default file instead of "prefs", which is the file the listener is
		// registered on.
		prefMgr.setSharedPreferencesName("prefs");
		prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

		this.activity = getActivity();
		this.configPrefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		this.application = (MainApplication) activity.getApplication();

		setHasOptionsMenu(true);

		broadcastManager = LocalBroadcastManager.getInstance(activity);

		addPreferencesFromResource(R.xml.preference_general);

		prefs.registerOnSharedPreferenceChangeListener(this);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.preference_fragment_general, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.settings_menu_item_start_screensaver:
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// Starts the dream activity of the system UI by its explicit package and class
				// name.
				intent.setClassName("com.android.systemui", "com.android.systemui.Somnambulator");
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast assumes "pref_theme" in preference_general is a SpinnerPreference. That class
		// persists the new value before it calls this listener, and it only calls it for user
		// picks.
		final SpinnerPreference prefTheme = (SpinnerPreference) findPreference("pref_theme");
		prefTheme.setOnItemSelectedListener(new SpinnerPreference.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int itemPosition, String itemValue) {
				// Closes every activity in this task and then relaunches StartActivity with
				// restart_settings = 1, so each screen is rebuilt after the new theme value has
				// been stored.
				activity.finishAffinity();
				final Intent intent = new Intent(activity, StartActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("restart_settings", 1);
				startActivity(intent);
			}
		});
	}
}
