/*
 * Writes an exception to the error log under the given tag.
 */
package com.braritec.spacedream.main;

import android.content.Context;
import android.util.Log;

public class MainLog {
    public static void logException(Context context, String tag, Exception e) {
        // String.valueOf turns a null message into the text "null", so Log.e always gets a string.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
