/*
 * Runs the advertisement settings page and the one-time purchase that removes ads. onCreate
 * inflates the preferences into the "prefs" file and wires up the prompt row. onActivityCreated
 * creates and initializes the BillingProcessor, whose callbacks then set purchaseSupported,
 * uncheck the status switch after a purchase and report problems as snackbars. The processor is
 * released in onDestroy.
 */
package com.braritec.spacedream.settings.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.braritec.spacedream.R;
import com.braritec.spacedream.settings.Settings;
import com.braritec.spacedream.settings.market.Market;

/**
 * Advertisement page. Ads stay on until the billing library reports a purchase of the ad-removal
 * product. Like DeveloperFragment, it must only be attached to PreferenceActivity.
 */
public class AdvertisementPreferenceFragment extends PreferenceFragment implements BillingProcessor.IBillingHandler {

	public static final String TAG = AdvertisementPreferenceFragment.class.getSimpleName();
	public static final String PRODUCT_REMOVE_ADVERTISEMENT = "com.braritec.spacedream.remove.advertisement";

	private Activity activity;
	private BillingProcessor billingProcessor;
	/**
	 * Stays false until onBillingInitialized confirms one-time purchases, so a tap before or
	 * without billing shows the setup error instead of starting a purchase.
	 */
	private boolean purchaseSupported;


	public static AdvertisementPreferenceFragment newInstance() {
		return new AdvertisementPreferenceFragment();
	}


	/**
	 * Returns null until onActivityCreated has run.
	 */
	public BillingProcessor getBillingProcessor() {
		return billingProcessor;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final PreferenceManager prefMgr = getPreferenceManager();
		// The name and mode are set before addPreferencesFromResource, so the inflated preferences
		// read and write the "prefs" file rather than the default one.
		prefMgr.setSharedPreferencesName("prefs");
		prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

		// Kept in a field because the purchase call and every snackbar need it after onCreate.
		this.activity = getActivity();

		addPreferencesFromResource(R.xml.preference_advertisement);

		findPreference(Settings.ADVERTISEMENT_KEY_PROMPT)
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						if (purchaseSupported) {
							billingProcessor.purchase(activity, PRODUCT_REMOVE_ADVERTISEMENT);
						} else {
							showSnackbar(R.string.market_snackbar_message_error_setup);
						}

						return true;
					}
				});
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created only after the activity is ready. The tap handler reaches it only once
		// initialization has set purchaseSupported, so a tap before this point never touches a
		// null processor.
		billingProcessor = BillingProcessor.newBillingProcessor(activity, Market.getApiKey(), this);
		billingProcessor.initialize();
	}


	@Override
	public void onBillingInitialized() {
		purchaseSupported = billingProcessor.isOneTimePurchaseSupported();
		if (!purchaseSupported) {
			showSnackbar(R.string.market_snackbar_message_no_in_app_billing);
		}
	}


	@Override
	public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
		// Only the ad-removal product turns the status switch off, and setChecked also stores
		// false under that key.
		if (PRODUCT_REMOVE_ADVERTISEMENT.equals(productId)) {
			((SwitchPreference) findPreference(Settings.ADVERTISEMENT_KEY_STATUS)).setChecked(false);
		}
	}


	@Override
	public void onPurchaseHistoryRestored() {
	}


	@Override
	public void onBillingError(int errorCode, @Nullable Throwable error) {
		if ((errorCode == 1) || (errorCode == 7)) {
			showSnackbar(R.string.market_snackbar_message_purchase_already_owned);
		}

		showSnackbar(R.string.market_snackbar_message_error_setup);
	}


	private void showSnackbar(int message) {
		// The cast requires PreferenceActivity as the host; any other host throws
		// ClassCastException here.
		Snackbar.make(((PreferenceActivity) activity).getCoordinator(), message, Snackbar.LENGTH_SHORT).show();
	}


	@Override
	public void onDestroy() {
		// The processor is null if the fragment is destroyed before onActivityCreated created it.
		if (billingProcessor != null) {
			billingProcessor.release();
		}

		super.onDestroy();
	}
}
