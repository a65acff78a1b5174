/*
 * Shows the changelog text resource in the shared about_text_fragment layout; FaqFragment and
 * ThirdPartyFragment differ from it only in the string they set.
 */
package com.braritec.spacedream.settings.about.changelog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.spacedream.R;

public class ChangelogFragment extends Fragment {
  public static final String TAG = "ChangelogFragment";

  public static ChangelogFragment newInstance() {
    return new ChangelogFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the framework adds the returned view to container itself.
    View view = inflater.inflate(R.layout.about_text_fragment, container, false);
    ((TextView) view.findViewById(R.id.about_text_fragment_text)).setText(R.string.about_changelog_text);
    return view;
  }
}
