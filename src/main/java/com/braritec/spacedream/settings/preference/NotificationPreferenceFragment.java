/*
 * Shows the notification settings page from preference_notification and saves its items in the
 * "prefs" shared-preferences file. onCreate points the PreferenceManager at "prefs" before
 * inflating and then registers this fragment as the change listener, and onDestroy unregisters it.
 * The change handler acts on no key, so the preference items themselves persist every change.
 */
package com.braritec.spacedream.settings.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;

public class NotificationPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String TAG = NotificationPreferenceFragment.class.getSimpleName();
	private Activity activity;
	private MainApplication application;

	private SharedPreferences configPrefs;
	private SharedPreferences prefs;

	private LocalBroadcastManager broadcastManager;


	public static NotificationPreferenceFragment newInstance() {
		return new NotificationPreferenceFragment();
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Every key falls through to default, so a change here has no effect beyond what the item
		// itself stores.
		switch (key) {
			default:
				break;
		}
	}


	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceManager prefMgr = getPreferenceManager();
		// This must come before addPreferencesFromResource so that the items write to "prefs", the
		// same file watched below.
		prefMgr.setSharedPreferencesName("prefs");
		prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

		this.activity = getActivity();
		this.configPrefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		this.application = (MainApplication) activity.getApplication();

		setHasOptionsMenu(false);

		broadcastManager = LocalBroadcastManager.getInstance(activity);

		addPreferencesFromResource(R.xml.preference_notification);

		// Registration follows inflation, and the matching unregister call in onDestroy ends it
		// with the fragment.
		prefs.registerOnSharedPreferenceChangeListener(this);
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
	}
}
