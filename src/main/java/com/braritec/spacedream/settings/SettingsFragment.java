/*
 * Builds the settings screen by hand. For every SettingsHeader from Settings.getHeaders it
 * inflates a header row and then one clickable row per SettingsItem, all into one ViewGroup. A
 * click passes the item's id to openItem, which either composes an email or opens
 * PreferenceActivity on the page for that id.
 */
package com.braritec.spacedream.settings;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.spacedream.R;
import com.braritec.spacedream.settings.preference.PreferenceActivity;

/**
 * The settings list: each header of Settings.getHeaders, then its items. A tap on an item opens its
 * page in PreferenceActivity; the Email item writes to the developer instead.
 */
public class SettingsFragment extends Fragment {
    public static final String TAG = "SettingsFragment";

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.settings_fragment_list);

        // Headers and their items are added interleaved, so the screen order is exactly the order
        // that getHeaders returns.
        for (SettingsHeader header : Settings.getHeaders(getActivity())) {
            TextView headerView = (TextView) inflater.inflate(R.layout.settings_fragment_header, list, false);
            headerView.setText(header.getTitle());
            list.addView(headerView);

            // Declared final so each click listener captures its own item.
            for (final SettingsItem item : header.getItems()) {
                TextView itemView = (TextView) inflater.inflate(R.layout.settings_fragment_item, list, false);
                itemView.setText(item.getTitle());
                // The icon goes on the left only. A resource id of 0 leaves a side empty, so an
                // item with drawableRes 0 shows no icon.
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.getDrawableRes(), 0, 0, 0);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(item.getId());
                    }
                });
                list.addView(itemView);
            }
        }

        return view;
    }

    private void openItem(int id) {
        // Email is the only id that never reaches PreferenceActivity; it opens a mail app
        // addressed to the developer email string.
        if (id == Settings.ITEM_EMAIL) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.settings_developer_email), null)));
            return;
        }

        Intent intent = new Intent(getActivity(), PreferenceActivity.class);
        // PreferenceActivity chooses its page from this id; Screens.page builds the same intent in
        // tests.
        intent.putExtra(PreferenceActivity.EXTRA_INDEX, id);
        startActivity(intent);
    }
}
