/*
 * Points its PreferenceManager at the private "prefs" file before inflating the XML page; beyond
 * that, the fragment runs no code of its own.
 */
package com.braritec.spacedream.settings.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.braritec.spacedream.R;

/**
 * Clock settings page. Its preferences come entirely from XML and are stored in "prefs".
 */
public class ClockPreferenceFragment extends PreferenceFragment {

	public static final String TAG = ClockPreferenceFragment.class.getSimpleName();


	public static ClockPreferenceFragment newInstance() {
		return new ClockPreferenceFragment();
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceManager prefMgr = getPreferenceManager();
		// Must come before addPreferencesFromResource, because preferences bind to their storage
		// when they are inflated, and a later change would leave them on the default file.
		prefMgr.setSharedPreferencesName("prefs");
		prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

		addPreferencesFromResource(R.xml.preference_clock);
	}
}
