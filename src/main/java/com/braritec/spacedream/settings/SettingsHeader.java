/*
 * Holds a header title and the mutable list of SettingsItem rows that SettingsFragment shows
 * beneath it.
 */
package com.braritec.spacedream.settings;

import java.util.ArrayList;

/**
 * A titled group of the settings list.
 */
public class SettingsHeader {
    private final String title;
    private final int id;
    private final ArrayList<SettingsItem> items = new ArrayList<>();

    public SettingsHeader(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, not a copy, so items are added through it.
     */
    public ArrayList<SettingsItem> getItems() {
        return items;
    }
}
