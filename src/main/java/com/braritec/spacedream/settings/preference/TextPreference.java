/*
 * A preference row that shows a stored string in an extra text widget. The value comes from the
 * persisted string or the XML default in onSetInitialValue, is kept in mValue, and is copied into
 * the TextView each time the row is bound.
 */
package com.braritec.spacedream.settings.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.braritec.spacedream.R;

public class TextPreference extends Preference {
    public static final String TAG=TextPreference.class.getSimpleName();
    public String mValue;
    private TextView textView;

    public TextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_text);
        readStyle(context,attrs);
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray ta=context.obtainStyledAttributes(attrs,R.styleable.preference_text);
        ta.recycle();
    }



    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        // When restoring, a missing persisted value yields null, so the row shows empty text.
        mValue=restoreValue?getPersistedString(null):(String)defaultValue;
    }


    /**
     * Updates only mValue and the visible text and writes nothing to storage; textView is assigned
     * only in onBindView, so the row must have been bound first.
     */
    public void setText(String text){
        mValue=text;
        textView.setText(mValue);
    }

    @Override
    public void onBindView(View view){
        super.onBindView(view);

        textView=(TextView)view.findViewById(R.id.extra_preference_text);
        textView.setText(mValue);
    }
}
