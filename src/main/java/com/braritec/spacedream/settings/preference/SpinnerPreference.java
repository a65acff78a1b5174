/*
 * Defines a preference whose widget is a drop-down spinner. Labels and stored values come from two
 * string-array attributes and match by index. At start the persisted or default value is turned
 * into an index. onBindView then attaches an adapter whose rows subclasses build, moves the
 * spinner to that index, and on a user pick persists the value and then calls the listener.
 */
package com.braritec.spacedream.settings.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.braritec.spacedream.R;
import com.braritec.spacedream.extras.Spinner;

/**
 * <p/>
 * Description: A spinner preference.
 */
public abstract class SpinnerPreference extends Preference {

	public static final String TAG = SpinnerPreference.class.getSimpleName();

	/**
	 * Stays null until onBindView runs, so setSelection must not be called before the view is
	 * bound.
	 */
	private Spinner spinner;
	private OnItemSelectedListener onItemSelectedListener;

	/**
	 * Index shared by mEntries and mValues. It stays 0 when no stored value matches.
	 */
	public int mSelection;
	public String[] mEntries, mValues;


	public SpinnerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_spinner);
		loadAttributes(context, attrs);
	}


	public String[] getEntries() {
		return mEntries;
	}


	public String[] getEntryValues() {
		return mValues;
	}


	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}


	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.preference_spinner);

		// The styleable's first attribute names the entries array and its second names the values
		// array. A resource id of 0 means the attribute is missing, and that gives an empty array.
		int entriesId = a.getResourceId(0, 0);
		if (entriesId != 0) {
			mEntries = context.getResources().getStringArray(entriesId);
		} else {
			// Note: An empty array, rather than null, usually helps avoid
			// special-case handling in calling code
			mEntries = new String[0];
		}

		int entryValuesId = a.getResourceId(1, 0);
		if (entryValuesId != 0) {
			mValues = context.getResources().getStringArray(entryValuesId);
		} else {
			// Note: An empty array, rather than null, usually helps avoid
			// special-case handling in calling code
			mValues = new String[0];
		}

		mSelection = 0;

		a.recycle();
	}


	public void setSelection(String selection) {
		// The first equal value wins. If nothing matches, the previous index is kept before the
		// spinner is moved.
		for (int i = 0; i < mValues.length; i++) {
			if (TextUtils.equals(mValues[i], selection)) {
				mSelection = i;

				break;
			}
		}

		spinner.programmaticallySetPosition(mSelection, true);
	}


	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}


	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		super.onSetInitialValue(restoreValue, defaultValue);

		// For example, with values {"a","b"} and a persisted "b", the loop sets mSelection to 1. A
		// value of null or an unknown value leaves it at 0.
		String selection = restoreValue ? getPersistedString(null) : (String) defaultValue;
		for (int i = 0; i < mValues.length; i++) {
			if (TextUtils.equals(mValues[i], selection)) {
				mSelection = i;

				break;
			}
		}
	}


	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		// The spinner is looked up on every bind because the row view can be a new or recycled
		// one.
		spinner = (Spinner) view.findViewById(R.id.extra_preference_spinner);

		view.setClickable(true);
		view.setFocusable(true);
		//noinspection AccessStaticViaInstance
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * Spinner is not clickable in preference list.
				 * Thus we tell it to perform click itself.
				 */
				spinner.performClick();
			}
		});

		final int[] attrs = { R.attr.selectableItemBackground };
		final TypedArray ta = getContext().obtainStyledAttributes(attrs);
		// Gives the whole row the theme's selectable background, so a tap anywhere shows touch
		// feedback.
		view.setBackgroundResource(ta.getResourceId(0, 0));
		ta.recycle();

		spinner.setAdapter(new SpinnerAdapter() {
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// Any recycled view can be reused, since every row has the same single view type.
				View view = convertView == null ?
						createDropDownView(position, parent) :
						convertView;

				bindDropDownView(position, view);

				return view;
			}


			@Override
			public int getCount() {
				// The count comes from mEntries. mValues must be at least as long, because the
				// same position indexes it when a pick is persisted.
				return mEntries.length;
			}


			@Override
			public Object getItem(int position) {
				//Not used
				return null;
			}


			@Override
			public long getItemId(int position) {
				// Positions double as ids, which is why hasStableIds can return true.
				return position;
			}


			@Override
			public int getItemViewType(int position) {
				// we only use one type of view for every item
				return 0;
			}


			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getDropDownView(position, convertView, parent);
			}


			@Override
			public int getViewTypeCount() {
				// we only use one type of view for every item
				return 1;
			}


			@Override
			public boolean hasStableIds() {
				return true;
			}


			@Override
			public boolean isEmpty() {
				// Reports false even with zero entries.
				return false;
			}


			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				//Not used
			}


			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				//Not used
			}
		});

		// Restores the stored index on every bind. The callback below drops this change because it
		// is not user input.
		spinner.programmaticallySetPosition(mSelection, false);

		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id,
			                           boolean userInput) {
				// Callbacks with userInput false are ignored, so setting the position in code
				// neither persists a value nor fires the listener.
				if (!userInput) {
					return;
				}

				mSelection = position;
				// The value is persisted before the listener runs, so a listener that reads
				// "prefs" sees the new value.
				persistString(mValues[position]);

				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(mSelection, mValues[position]);
				}
			}


			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				//Not used
			}
		});
	}


	protected abstract View createDropDownView(int position, ViewGroup parent);


	protected abstract void bindDropDownView(int position, View view);


	/**
	 * Receives the picked index and its value from mValues.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(int position, String value);
	}
}
