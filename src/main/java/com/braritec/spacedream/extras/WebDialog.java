/*
 * Shows a web page inside an AlertDialog that onCreateDialog builds from the url, title and tag
 * that newInstance puts in the fragment arguments. Any load error becomes a local broadcast
 * carrying that tag, so a receiver can tell which dialog failed.
 */
package com.braritec.spacedream.extras;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog showing a titled web page. A page that fails to load is reported as a local broadcast
 * BROADCAST_ACTION_ERROR carrying the dialog's "tag".
 */
public class WebDialog extends DialogFragment {
	public static final String TAG = WebDialog.class.getSimpleName();
	public static final String BROADCAST_ACTION_ERROR = "com.braritec.spacedream.extras.WebDialog.BROADCAST_ACTION_ERROR";


	/**
	 * The values go in the arguments Bundle rather than in fields, so they survive the framework
	 * recreating the fragment.
	 */
	public static WebDialog newInstance(String url, String title, String tag) {
		WebDialog dialog = new WebDialog();

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		bundle.putString("tag", tag);
		dialog.setArguments(bundle);

		return dialog;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Held final because the error callback runs after this method returns and still needs the
		// tag.
		final Bundle arguments = getArguments();

		WebView webView = new WebView(getActivity());
		webView.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Intent intent = new Intent(BROADCAST_ACTION_ERROR);
				intent.putExtra("tag", arguments.getString("tag"));
				LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
			}
		});
		webView.loadUrl(arguments.getString("url"));

		return new AlertDialog.Builder(getActivity())
				.setTitle(arguments.getString("title"))
				.setView(webView)
				.create();
	}
}
