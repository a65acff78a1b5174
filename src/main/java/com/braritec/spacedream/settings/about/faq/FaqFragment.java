/*
 * Shows the FAQ text resource in the shared about_text_fragment layout, the same way the changelog
 * and third-party pages do.
 */
package com.braritec.spacedream.settings.about.faq;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.spacedream.R;

public class FaqFragment extends Fragment {
  public static final String TAG = "FaqFragment";

  /**
   * No arguments are needed, so the factory only constructs the fragment, and the framework can
   * recreate it through the empty constructor.
   */
  public static FaqFragment newInstance() {
    return new FaqFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.about_text_fragment, container, false);
    ((TextView) view.findViewById(R.id.about_text_fragment_text)).setText(R.string.about_faq_text);
    return view;
  }
}
