/*
 * Hosts one settings page. The int extra "preference_index" picks both the fragment, through
 * Settings.getFragmentForId, and the toolbar title. When restart_settings is 4 on a fresh start, a
 * snackbar confirms that developer mode is on. Activity results go first to the billing processor
 * of the current fragment when it has one. Up navigation returns to the parent activity.
 */
package com.braritec.spacedream.settings.preference;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.settings.Settings;
import com.braritec.spacedream.settings.about.developer.DeveloperFragment;

public class PreferenceActivity extends AppCompatActivity {

	public static final String TAG = PreferenceActivity.class.getSimpleName();

	public static final String EXTRA_INDEX = "preference_index";

	private CoordinatorLayout coordinator;
	private Toolbar toolbar;

	private MainApplication application;
	private SharedPreferences configPrefs;
	private SharedPreferences prefs;

	private Fragment fragment;


	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preference_activity);

		this.application = (MainApplication) getApplication();
		this.configPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		this.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		coordinator = (CoordinatorLayout) findViewById(R.id.preference_activity);

		// Setup toolbar
		toolbar = (Toolbar) findViewById(R.id.preference_activity_toolbar);
		setSupportActionBar(toolbar);

		// Without extras, the developer page and extra -1 are used. The index selects both the
		// fragment and the toolbar title.
		int index = Settings.ITEM_DEVELOPER, extra = -1;
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			index = extras.getInt(EXTRA_INDEX, Settings.ITEM_DEVELOPER);
			extra = extras.getInt("restart_settings", -1);
		}

		//noinspection ConstantConditions
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// After recreation the fragment manager restores the fragment under TAG. A new fragment is
		// created only on the first start, and the field then refers to whichever instance is
		// shown.
		fragment = getFragmentManager().findFragmentByTag(TAG);

		if (fragment == null) {
			fragment = Settings.getFragmentForId(index);
			transaction.replace(R.id.preference_activity_container_fragment, fragment, TAG);
		}

		transaction.commit();

		setHeaderTitleAndBackground(index);

		// Only restart_settings 4 goes on, and not again after recreation. The snackbar appears
		// only if developer mode is now on.
		if (extra != 4 || savedInstanceState != null) {
			return;
		}

		if (prefs.getBoolean("pref_developer_mode", false)) {
			Snackbar
					.make(coordinator, R.string.settings_snackbar_message_developer_mode_enabled,
					      Snackbar.LENGTH_SHORT)
					.show();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The billing processor of a DeveloperFragment or AdvertisementPreferenceFragment gets the
		// first chance at the result. super receives the result only when that processor declines
		// it, when the processor is null, or when the page is some other fragment.
		if (fragment instanceof DeveloperFragment && ((DeveloperFragment)fragment).getBillingProcessor() != null) {
			if (!((DeveloperFragment) fragment).getBillingProcessor()
					.handleActivityResult(requestCode, resultCode, intent)) {
				super.onActivityResult(requestCode, resultCode, intent);
			}
		} else if (fragment instanceof AdvertisementPreferenceFragment && ((AdvertisementPreferenceFragment)fragment)
				.getBillingProcessor() != null) {
			if (!((AdvertisementPreferenceFragment) fragment).getBillingProcessor()
					.handleActivityResult(requestCode, resultCode, intent)) {
				super.onActivityResult(requestCode, resultCode, intent);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}


	/**
	 * Looks up the page title for the given id through Settings and sets it on the action bar.
	 */
	public void setHeaderTitleAndBackground(int id) {
		String title = Settings.getTitleForId(this, id);

		//noinspection ConstantConditions
		getSupportActionBar().setTitle(title);
	}


	public CoordinatorLayout getCoordinator() {
		return coordinator;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Goes to the parent activity declared for this activity.
				NavUtils.navigateUpFromSameTask(this);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
