/*
 * Supplies SpinnerPreference with drop-down rows: createDropDownView inflates a row, and
 * bindDropDownView writes the entry label for that position into it.
 */
package com.braritec.spacedream.settings.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Spinner preference whose rows show the entry labels as plain text.
 */
public class TextSpinnerPreference extends SpinnerPreference {

	public TextSpinnerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected View createDropDownView(int position, ViewGroup parent) {
		// The root of simple_spinner_dropdown_item is a CheckedTextView, which is why
		// bindDropDownView may cast the row to TextView.
		return LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	}


	@Override
	protected void bindDropDownView(int position, View view) {
		((TextView) view).setText(mEntries[position]);
	}
}
