/*
 * Shows one DeveloperMessageItem as styled HTML in a WebView inside an AlertDialog. newInstance
 * stores the item in the arguments under "message", and onCreate reads it back. onCreateDialog
 * builds the page with buildHtml and getStyle. When the item's payload is PAYLOAD_UPDATE, the
 * negative button opens the app's store listing. If that call throws, it opens a fallback download
 * address and logs the exception.
 */
package com.braritec.spacedream.settings.about.developer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.braritec.spacedream.R;
import com.braritec.spacedream.main.MainApplication;
import com.braritec.spacedream.main.MainLog;
import com.braritec.spacedream.main.MainUtils;

public class DeveloperMessageDialog extends DialogFragment {
  public static final String TAG = "DeveloperMessageDialog";
  private DeveloperMessageItem message;

  private Activity activity;
  private SharedPreferences appPrefs;
  private SharedPreferences configPrefs;
  private MainApplication app;

  public DeveloperMessageDialog() {
  }

  /**
   * Passes the item through the arguments Bundle rather than a field, so it is restored along with
   * the fragment.
   */
  public static DeveloperMessageDialog newInstance(DeveloperMessageItem messageItem) {

    DeveloperMessageDialog fragment = new DeveloperMessageDialog();

    Bundle bundle = new Bundle();
    bundle.putParcelable("message", messageItem);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    appPrefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    configPrefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
    app = (MainApplication) activity.getApplication();

    // Without arguments the dialog dismisses itself and message stays null.
    if (getArguments() != null) {
      message = getArguments().getParcelable("message");
    } else {
      this.dismiss();
    }
  }

  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    WebView messageView = new WebView(getActivity());
    String messageBody = buildHtml();
    // The HTML is loaded as inline data with no base URL, so the page has no origin to resolve
    // relative links against.
    messageView.loadDataWithBaseURL(null, messageBody, "text/html", "utf-8", null);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setView(messageView);

    builder.setNegativeButton(R.string.settings_dialog_message_sure, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The button's only effect depends on the payload: it acts only when getPayload() equals
        // PAYLOAD_UPDATE.
        if (message.getPayload().equals(DeveloperMessageItem.PAYLOAD_UPDATE)) {
          // The store URI uses this app's package name. Any exception from opening it switches to
          // the fallback URL and is logged under TAG.
          try {
            MainUtils.openUrlInBrowser(getActivity(), appPrefs, "market://details?id=" + getActivity().getPackageName());
          } catch (Exception e) {
            MainUtils.openUrlInBrowser(getActivity(), appPrefs, "http://developer.example/android/apps/starfield_screensaver/release/release.apk");
            MainLog.logException(getActivity(), TAG, e);
          }
        }
      }
    });

    builder.setPositiveButton(R.string.settings_dialog_message_dont_show_again, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });


    builder.setNeutralButton(R.string.settings_dialog_message_no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // do nothing
      }
    });

    appPrefs.edit().apply();

    return builder.create();
  }

  /**
   * Appends the title as h1, the subtitle in a "date" span, and the message in a "summary" span.
   * Each part is added only when it is non-null and longer than one character: a title of "A" is
   * dropped, while "Hi" is kept. Values are inserted as-is, so any markup in them is rendered as
   * HTML.
   */
  private String buildHtml() {
    StringBuilder buf = new StringBuilder();
    buf.append("<html><head>");
    // inject a css into webview styles
    buf.append(String.format("<style type=\"text/css\">%s</style>", getStyle()));

    if ((message.getTitle() != null) && (message.getTitle().length() > 1)) {
      buf.append("<h1>");
      buf.append(message.getTitle());
      buf.append("</h1>");
    }

    if ((message.getSubTitle() != null) && (message.getSubTitle().length() > 1)) {
      buf.append("<span class='date'>");
      buf.append(message.getSubTitle());
      buf.append("</span>");
    }

    if ((message.getMessage() != null) && (message.getMessage().length() > 1)) {
      buf.append("</br>");

      buf.append("<span class='summary'>");
      buf.append(message.getMessage());
      buf.append("</span>");
    }

    buf.append("</body></html>");

    return buf.toString();
  }

  /**
   * The .date and .summary rules style the spans that buildHtml creates.
   */
  public String getStyle() {

    return "body { padding: 15px; }" +
      "h1 { margin-left: 0px; font-size: 18pt; }" +
      "li { margin-left: 0px; font-size: 15pt; }" +
      "ul { padding-left: 30px; }" +
      ".summary { font-size: 14pt; color: #606060; display: block; clear: left; }" +
      ".date { font-size: 12pt; color: #606060;  display: block; }";
  }
}
