/*
 * Shows the developer page, with donation buttons, social and website links, and a menu that opens
 * the privacy policy or terms of service in a WebDialog. onCreate loads preferences and registers
 * a local receiver for WebDialog error broadcasts, which onDestroy unregisters. onActivityCreated
 * creates and initializes the BillingProcessor. Its callbacks come back to this fragment:
 * onBillingInitialized records whether one-time purchases are supported, and openDonation checks
 * that flag before it starts a purchase. Completed donations are consumed so the same item can be
 * bought again. Every message goes to a Snackbar on the host's coordinator, so the host must be a
 * PreferenceActivity.
 */
package com.braritec.spacedream.settings.about.developer;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.braritec.spacedream.R;
import com.braritec.spacedream.extras.WebDialog;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.main.MainUtils;
import com.braritec.spacedream.settings.market.Market;
import com.braritec.spacedream.settings.preference.PreferenceActivity;

public class DeveloperFragment extends Fragment implements View.OnClickListener, BillingProcessor.IBillingHandler {

  public static final String TAG = "DeveloperFragment";
  /**
   * This tag and termsTag are passed to WebDialog.newInstance, and errorReceiver matches against
   * them.
   */
  private final String privacyTag = "privacy";
  private final String termsTag = "terms_of_service";
  /**
   * Reacts only to broadcasts that carry extras whose "tag" matches one of this fragment's two
   * tags, so errors from other WebDialogs are ignored.
   */
  private BroadcastReceiver errorReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle extras = intent.getExtras();

      if (extras == null)
        return;

      // Returns unless the tag equals either value. For example, "terms_of_service" passes, while
      // a missing tag (null) fails both equals calls and returns.
      if (
        (!privacyTag.equals(extras.getString("tag")) && !termsTag.equals(extras.getString("tag"))))
        return;

      if ("com.braritec.spacedream.extras.WebDialog.BROADCAST_ACTION_ERROR".equals(intent.getAction())) {
        // getActivity() is cast to PreferenceActivity to reach its coordinator view for the
        // Snackbar.
        Snackbar.make(((PreferenceActivity) getActivity()).getCoordinator(), getString(R.string.main_utils_unable_to_connect), Snackbar.LENGTH_SHORT).show();
      }
    }
  };
  private Activity activity;
  private SharedPreferences appPrefs;
  private SharedPreferences configPrefs;
  private MainApplication app;
  private BillingProcessor billingProcessor;
  /**
   * Stays false until onBillingInitialized sets it, so a donation tapped before billing is ready
   * gets the setup-error message.
   */
  private boolean purchaseSupported;
  private LocalBroadcastManager broadcastManager;

  public DeveloperFragment() {
    // Required empty public constructor
  }

  public static DeveloperFragment newInstance() {
    return new DeveloperFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, onCreateOptionsMenu is never invoked for this fragment and the legal menu
    // does not appear.
    setHasOptionsMenu(true);
    activity = getActivity();
    appPrefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    configPrefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    app = (MainApplication) activity.getApplication();

    // broadcastManager is kept so onDestroy can unregister the same receiver that is registered
    // just below.
    broadcastManager = LocalBroadcastManager.getInstance(activity);
    final IntentFilter filter = new IntentFilter("com.braritec.spacedream.extras.WebDialog.BROADCAST_ACTION_ERROR");
    LocalBroadcastManager.getInstance(activity).registerReceiver(errorReceiver,
            filter);

  }

  /**
   * Returns null until onActivityCreated has created the processor.
   */
  public BillingProcessor getBillingProcessor() {
    return billingProcessor;
  }

  @Override
  public void onBillingInitialized() {
    // Called once the billing connection is ready; the flag it sets gates every later openDonation
    // call.
    purchaseSupported = billingProcessor.isOneTimePurchaseSupported();
    if (!purchaseSupported) {
      Snackbar.make(((PreferenceActivity) activity).getCoordinator(), R.string.market_snackbar_message_no_in_app_billing, Snackbar.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

    // Only the three donation SKUs get the thank-you message. Other product ids are ignored and
    // are not consumed.
    if (productId.equals("com.braritec.spacedream.donate.beer") ||
      productId.equals("com.braritec.spacedream.donate.lunch") ||
      productId.equals("com.braritec.spacedream.donate.dinner")) {

      Snackbar.make(((PreferenceActivity) getActivity()).getCoordinator(), R.string.market_snackbar_message_thank_you_donation, Snackbar.LENGTH_SHORT).show();

      // Consuming the purchase lets the same donation SKU be bought again later.
      billingProcessor.consumePurchase(productId);
    }
  }

  @Override
  public void onPurchaseHistoryRestored() {

  }

  @Override
  public void onBillingError(int errorCode, @Nullable Throwable error) {
    // Error codes 1 and 7 show the "already owned" message and return early. Any other code falls
    // through to the generic setup-error message.
    if ((errorCode == 1) ||
      (errorCode == 7)) {
      Snackbar.make(((PreferenceActivity) activity).getCoordinator(), R.string.market_snackbar_message_purchase_already_owned, Snackbar.LENGTH_SHORT).show();
      return;
    }

    Snackbar.make(((PreferenceActivity) activity).getCoordinator(), R.string.market_snackbar_message_error_setup, Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.about_developer_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    view.findViewById(R.id.about_developer_fragment_image_google_play).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_image_youtube).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_image_twitter).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_image_facebook).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_image_website).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_text_beer).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_text_lunch).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_text_dinner).setOnClickListener(this);
    view.findViewById(R.id.about_developer_fragment_text_other).setOnClickListener(this);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.about_developer_fragment, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.about_menu_item_privacy_policy:
        // The dialog is shown only when the network is available; otherwise a no-internet Snackbar
        // is shown. Both branches return true, so the item counts as handled.
        if (MainUtils.isNetworkAvailable(getActivity())) {
          WebDialog privacyPolicyDialog = WebDialog.newInstance("http://developer.example/android/legal/privacy_policy.html", getString(R.string.about_menu_item_privacy_policy), privacyTag);
          privacyPolicyDialog.show(getChildFragmentManager(), termsTag);
        } else {
          Snackbar.make(((PreferenceActivity) getActivity()).getCoordinator(), R.string.settings_snackbar_message_no_internet, Snackbar.LENGTH_SHORT).show();
        }
        return true;
      case R.id.about_menu_item_terms_of_service:
        if (MainUtils.isNetworkAvailable(getActivity())) {
          WebDialog termsOfServiceDialog = WebDialog.newInstance("http://developer.example/android/legal/terms_of_service.html", getString(R.string.about_menu_item_terms_of_service), termsTag);
          termsOfServiceDialog.show(getChildFragmentManager(), privacyTag);
        } else {
          Snackbar.make(((PreferenceActivity) getActivity()).getCoordinator(), R.string.settings_snackbar_message_no_internet, Snackbar.LENGTH_SHORT).show();
        }
        return true;
      default:
        break;
    }
    // Items this fragment does not recognise are passed on to the default handling.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The BillingProcessor is built with the key from Market and this fragment as its
    // IBillingHandler. initialize starts the connection, and the result arrives through
    // onBillingInitialized or onBillingError.
    String KEY = Market.getApiKey();
    billingProcessor = BillingProcessor.newBillingProcessor(activity, KEY, this);
    billingProcessor.initialize();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onClick(View view) {
    // The beer, lunch and dinner texts map to their donation SKUs through openDonation. The other
    // cases open a fixed address through MainUtils.openUrlInBrowser, passing appPrefs.
    switch (view.getId()) {
      case R.id.about_developer_fragment_text_beer:
        openDonation("com.braritec.spacedream.donate.beer");

        break;
      case R.id.about_developer_fragment_text_lunch:
        openDonation("com.braritec.spacedream.donate.lunch");

        break;
      case R.id.about_developer_fragment_text_dinner:
        openDonation("com.braritec.spacedream.donate.dinner");

        break;
      case R.id.about_developer_fragment_text_other:
        MainUtils.openUrlInBrowser(getActivity(), appPrefs, "http://developer.example");

        break;
      case R.id.about_developer_fragment_image_youtube:
        MainUtils.openUrlInBrowser(getActivity(), appPrefs, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");

        break;
      case R.id.about_developer_fragment_image_twitter:
        MainUtils.openUrlInBrowser(getActivity(), appPrefs, "https://www.twitter.com/exampledeveloper");

        break;
      case R.id.about_developer_fragment_image_facebook:

        MainUtils.openUrlInBrowser(getActivity(), appPrefs, "https://www.facebook.com/exampledeveloper");

        break;
      case R.id.about_developer_fragment_image_website:
        MainUtils.openUrlInBrowser(getActivity(), appPrefs, "http://www.developer.example");

        break;
      default:
        break;
    }
  }

  /**
   * Starts a purchase flow for sku only when billing reported one-time purchase support. Otherwise
   * it shows the setup-error Snackbar and starts nothing.
   */
  public void openDonation(String sku) {
    if (purchaseSupported) {
      billingProcessor.purchase(activity, sku);
    } else {
      Snackbar.make(((PreferenceActivity) getActivity()).getCoordinator(), R.string.market_snackbar_message_error_setup, Snackbar.LENGTH_SHORT).show();
    }
  }


  @Override
  public void onDestroy() {
    // The processor is null if onActivityCreated never ran, so release is skipped in that case.
    if (billingProcessor != null) {
      billingProcessor.release();
    }
    // Balances the registration made in onCreate.
    broadcastManager.unregisterReceiver(errorReceiver);
    super.onDestroy();
  }


}
