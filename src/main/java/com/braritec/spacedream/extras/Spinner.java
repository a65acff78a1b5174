/*
 * Reports whether each selection came from the user or from programmaticallySetPosition. A
 * position set from code is remembered until the next onItemSelected callback, which compares
 * against it, clears it and passes the verdict to the app's Spinner.OnItemSelectedListener through
 * a wrapping AdapterView listener.
 */
package com.braritec.spacedream.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner that tells its listener whether a selection came from the user or from
 * programmaticallySetPosition.
 */
public class Spinner extends android.widget.Spinner {
	public static final String TAG = Spinner.class.getSimpleName();

	/**
	 * The position last set from code. Its selection callback comes later, from layout, so the
	 * position is remembered instead of a flag around setSelection.
	 */
	private int programmaticPosition = INVALID_POSITION;


	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * The position is stored before setSelection because the callback arrives later: after
	 * programmaticallySetPosition(3, false), a callback for position 3 reports userInput false.
	 */
	public void programmaticallySetPosition(int position, boolean animate) {
		programmaticPosition = position;
		setSelection(position, animate);
	}


	/**
	 * This is an overload, not an override, so AdapterView listeners still go to the platform
	 * method without the wrapper. The listener must not be null, since the wrapper calls it
	 * without a check.
	 */
	public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				final boolean userInput = position != programmaticPosition;
				// It is cleared after one callback, so a later user pick of the same position 3 is
				// reported as user input.
				programmaticPosition = INVALID_POSITION;

				listener.onItemSelected(parent, view, position, id, userInput);
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(parent);
			}
		});
	}


	public interface OnItemSelectedListener {
		void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean userInput);

		void onNothingSelected(AdapterView<?> parent);
	}
}
