/*
 * Immutable value for one settings row: its label, its left icon resource and the id that
 * SettingsFragment.openItem acts on.
 */
package com.braritec.spacedream.settings;

/**
 * One entry of the settings list. The id is one of Settings' ITEM_ values.
 */
public class SettingsItem {
    private final String title;
    private final int drawableRes;
    private final int id;

    public SettingsItem(String title, int drawableRes, int id) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A value of 0 leaves the row without an icon when SettingsFragment sets the compound
     * drawable.
     */
    public int getDrawableRes() {
        return drawableRes;
    }

    public int getId() {
        return id;
    }
}
