/*
 * Drives app screens inside Robolectric tests. page, restart and dream build components the way
 * the launcher or the system would and settle the main looper with idle. frame advances the dream
 * by one task and renders it, and texts and find walk a view tree depth-first to read or locate
 * what is displayed.
 */
package com.braritec.spacedream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.spacedream.main.start.StartActivity;
import com.braritec.spacedream.settings.SettingsActivity;
import com.braritec.spacedream.settings.preference.PreferenceActivity;
import com.braritec.spacedream.star.StarCanvas;
import com.braritec.spacedream.star.StarfieldDreamService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: open a settings page or the dream, run posted work and read what a screen shows. */
public class Screens {

    public static void idle() {
        // Runs every task queued on the paused main looper, including posted work and local
        // broadcasts, until the queue is empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens PreferenceActivity as the settings list does, for the page of one Settings.ITEM_ id. */
    public static PreferenceActivity page(int itemId) {
        return page(new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class).putExtra(PreferenceActivity.EXTRA_INDEX, itemId));
    }

    public static PreferenceActivity page(Intent intent) {
        // setup runs create, start, postCreate and resume and makes the window visible; idle then
        // flushes any work posted during those steps.
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Follows an app restart: StartActivity with the given intent, then SettingsActivity, then the page it opens. */
    public static PreferenceActivity restart(Intent startIntent) {
        Activity start = Robolectric.buildActivity(StartActivity.class, startIntent).setup().get();
        // getNextStartedActivity returns the intent each activity started, so the chain follows
        // StartActivity to SettingsActivity to the page with the extras intact.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        return page(shadowOf(settings).getNextStartedActivity());
    }

    /** Starts the dream as the system does: it gets an activity's window, is attached and starts dreaming. */
    public static StarfieldDreamService dream() {
        StarfieldDreamService dream = Robolectric.buildService(StarfieldDreamService.class).create().get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The system normally hands a dream its window. Here an ordinary activity's window is
        // injected into the private DreamService field, so the dream has a place for its views.
        ReflectionHelpers.setField(DreamService.class, dream, "mWindow", host.getWindow());
        dream.onAttachedToWindow();
        // Attaching comes before dreaming starts, the same order the system uses.
        dream.onDreamingStarted();
        return dream;
    }

    /** One frame: the dream's animator runs, then the canvas is drawn as the system's renderer would. */
    public static void frame(StarCanvas canvas) {
        // runOneTask runs a single queued task rather than draining the queue, so each call
        // advances the animation by exactly one step.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The canvas must already have a non-zero size, because createBitmap throws
        // IllegalArgumentException for a width or height of 0.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() == View.VISIBLE) {
            // TextViews with empty text add nothing to the list.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // The root itself counts. The search returns the first match in pre-order, or null when
        // there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
