/*
 * Shows the star settings screen from an XML preference resource and adds a menu item that starts
 * the system daydream. onCreate points the preference manager at the private "prefs" file before
 * it inflates the preferences. As a result, each widget on the screen reads and writes the same
 * file that StarfieldDreamService loads its settings from. The fragment listens for changes to
 * that file from onCreate until onDestroy.
 */
package com.braritec.spacedream.settings.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;

public class StarPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String TAG=StarPreferenceFragment.class.getSimpleName();
    private Activity activity;
    private SharedPreferences configPrefs;
    private SharedPreferences prefs;
    private MainApplication app;
    private LocalBroadcastManager broadcastManager;

    public static StarPreferenceFragment newInstance() {
        return new StarPreferenceFragment();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        switch (s){

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.preference_fragment_stars,menu);


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.settings_menu_item_start_screensaver:{
                // Launches the system daydream right away
                Intent intent=new Intent(Intent.ACTION_MAIN);
                // The target is named by explicit package and class inside the system UI package;
                // if a device has no such activity, startActivity throws
                // ActivityNotFoundException.
                intent.setClassName("com.android.systemui", "com.android.systemui.Somnambulator");
                startActivity(intent);
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager preferenceManager=getPreferenceManager();
        // This must come before addPreferencesFromResource below; otherwise the inflated
        // preferences would persist to the default shared preferences file instead of "prefs".
        preferenceManager.setSharedPreferencesName("prefs");
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

        activity=getActivity();
        configPrefs =activity.getSharedPreferences("config",Context.MODE_PRIVATE);
        prefs=activity.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        app=(MainApplication) activity.getApplication();

        // Without this flag the framework never calls onCreateOptionsMenu, so the start item would
        // not appear.
        setHasOptionsMenu(true);

        broadcastManager=LocalBroadcastManager.getInstance(activity);

        addPreferencesFromResource(R.xml.preference_star);

        // Paired with the unregister call in onDestroy so the listener does not outlive the
        // fragment.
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
