/*
 * Shows the "other" settings page. Changes to analytics and developer mode are mirrored into
 * static flags on MainApplication. The info item summarises the app's open count and version.
 * Seven quick taps on that item set a "developer" flag in "prefs", and that flag enables the
 * developer-mode and beta-tester items. Turning developer mode on requires a confirmation dialog
 * and then restarts the app with restart_settings = 4, which PreferenceActivity uses to show a
 * confirmation snackbar.
 */
package com.braritec.spacedream.settings.preference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.main.MainUtils;
import com.braritec.spacedream.main.start.StartActivity;

public class OtherPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String TAG = OtherPreferenceFragment.class.getSimpleName();
	/**
	 * Holds the time of the last info tap in milliseconds. It starts at 0, so the first tap always
	 * starts a new streak. infoClickCount counts the taps in the current streak.
	 */
	private long lastInfoClickTime;
	private long infoClickCount;

	public Activity mActivity;
	public MainApplication mApplication;
	public SharedPreferences mConfig, mPrefs;


	public static OtherPreferenceFragment newInstance() {
		return new OtherPreferenceFragment();
	}


	@SuppressWarnings("ConstantConditions")
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		switch (key) {
			case "pref_analytics":
				// The defaults differ by key: analytics reads as true when the key is missing,
				// while developer mode reads as false.
				MainApplication.ANALYTIC_LOGGING = sharedPreferences.getBoolean(key, true);

				break;
			case "pref_developer_mode":
				MainApplication.DEVELOPER_MODE = sharedPreferences.getBoolean(key, false);

				break;
			case "pref_developer_messages":
				final ListPreference pref = (ListPreference) findPreference(key);
				// Keeps the summary showing the label of the chosen entry, in the same way
				// onViewCreated sets it at start.
				pref.setSummary(pref.getEntry());

				break;
			default:
				break;
		}
	}


	@SuppressWarnings("ConstantConditions")
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceManager prefMgr = getPreferenceManager();
		prefMgr.setSharedPreferencesName("prefs");
		prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

		this.mActivity = getActivity();
		this.mConfig = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.mPrefs = mActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		this.mApplication = (MainApplication) mActivity.getApplication();

		setHasOptionsMenu(false);

		addPreferencesFromResource(R.xml.preference_other);

		mPrefs.registerOnSharedPreferenceChangeListener(this);
	}


	@Override
	public void onDestroy() {
		mPrefs.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}


	@SuppressWarnings({"ConstantConditions"})
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Builds three lines: the open count from "config" (0 if it was never stored), the version
		// name and the version code.
		String about = String.format(getString(R.string.settings_other_pref_info_opens),
		                             String.valueOf(mConfig.getInt("pref_app_opens", 0))) + '\n' +
		               String.format(getString(R.string.settings_other_pref_info_version_name),
		                             MainUtils.getCurrentVersionName(mActivity));

		about += '\n' + String.format(getString(R.string.settings_other_pref_info_version_code),
		                              String.valueOf(MainUtils.getCurrentVersionCode(mActivity)));

		findPreference("pref_other_info").setSummary(about);
		findPreference("pref_developer_messages").setSummary(((ListPreference) findPreference(
				"pref_developer_messages")).getEntry());

		// Both items stay disabled until the hidden tap unlock has stored "developer" = true.
		final boolean isDeveloper = mPrefs.getBoolean("developer", false);
		findPreference("pref_developer_mode").setEnabled(isDeveloper);
		findPreference("pref_beta_testers").setEnabled(isDeveloper);

		findPreference("pref_developer_mode")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The switch has already toggled and persisted its new value before this
						// listener runs, so true here means the user has just switched it on. The
						// switch is unchecked at once, and true is only stored again after the
						// user confirms.
						if (mPrefs.getBoolean("pref_developer_mode", false)) {
							((SwitchPreference) preference).setChecked(false);

							MainUtils.promptDialog(mActivity,
							                       getString(R.string.settings_dialog_message_developer_mode),
							                       getString(R.string.settings_dialog_title_developer_mode))
									.setPositiveButton(android.R.string.yes,
									                   new DialogInterface.OnClickListener() {
										                   @Override
										                   public void onClick(DialogInterface dialog, int id) {
											                   // Stores true only on confirmation. Then the task is
											                   // closed and StartActivity is started with extra 4,
											                   // so PreferenceActivity can show the snackbar.
											                   mPrefs.edit().putBoolean("pref_developer_mode", true).apply();

											                   mActivity.finishAffinity();

											                   Intent intent = new Intent(mActivity, StartActivity.class);
											                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											                   intent.putExtra("restart_settings", 4);
											                   startActivity(intent);
										                   }
									                   })
									.setNegativeButton(android.R.string.cancel,
									                   new DialogInterface.OnClickListener() {
										                   @Override
										                   public void onClick(DialogInterface dialog, int id) {
											                   // no code for here
										                   }
									                   })
									.show();
						} else {
							// Switching developer mode off needs no dialog, but the app is still
							// restarted with extra 4. In that case no snackbar appears, because
							// the stored value is false.
							Intent intent = new Intent(mActivity, StartActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("restart_settings", 4);
							startActivity(intent);
						}

						return true;
					}
				});

		findPreference("pref_beta_testers")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public boolean onPreferenceClick(Preference preference) {
						MainUtils.openUrlInBrowser(mActivity, mPrefs,
						                           "https://play.google.com/apps/testing/" +
						                           mActivity.getPackageName());

						return true;
					}
				});

		findPreference("pref_other_info")
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The gap is measured between one tap and the next, because each tap
						// updates lastInfoClickTime. For example, taps at 0, 500 and 900 ms extend
						// the streak to 3. A tap at 2000 ms resets the count to 1.
						if (System.currentTimeMillis() - lastInfoClickTime < 1000) {
							lastInfoClickTime = System.currentTimeMillis();

							// Once the app is unlocked, each quick tap only shows this toast and
							// the count no longer grows.
							if (mPrefs.getBoolean("developer", false)) {
								Toast.makeText(getActivity(), R.string.settings_toast_message_already_developer, Toast.LENGTH_SHORT).show();
								return true;
							}

							infoClickCount++;
							// The seventh quick tap in a row stores the flag and enables both
							// gated items at once, without a restart.
							if (infoClickCount == 7) {
								Toast.makeText(getActivity(), R.string.settings_toast_message_new_developer, Toast.LENGTH_SHORT).show();

								mPrefs.edit().putBoolean("developer", true).apply();

								findPreference("pref_developer_mode").setEnabled(true);
								findPreference("pref_beta_testers").setEnabled(true);
								return true;
							}
						} else {
							lastInfoClickTime = System.currentTimeMillis();
							infoClickCount = 1;
						}

						return true;
					}
				});
	}
}
