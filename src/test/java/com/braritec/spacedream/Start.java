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

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.braritec.spacedream.main.start.StartActivity;
import com.braritec.spacedream.star.StarCanvas;
import com.braritec.spacedream.star.StarItem;
import com.braritec.spacedream.star.StarfieldDreamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: `mvn -q test -Dtest=Start`. It plays the launcher's
 * and the system's part only, prints what the app shows and saves PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launcher() throws Exception {
        PlayStoreBillingStandIn.register(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName() + " shows:");
        printTexts(screen);
        save(screen, "target/start-launcher.png");
    }

    @Test
    public void screenSaver() throws Exception {
        StarfieldDreamService dream = Robolectric.buildService(StarfieldDreamService.class).create().get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setField(DreamService.class, dream, "mWindow", host.getWindow());

        dream.onAttachedToWindow();
        dream.onDreamingStarted();
        StarCanvas canvas = find(host.getWindow().getDecorView(), StarCanvas.class);
        // Each frame: the dream's animator runs, then the canvas is drawn as the system's renderer would.
        for (int frame = 0; frame < 120; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        dream.onDreamingStopped();

        StarItem[] layers = ReflectionHelpers.getField(canvas, "stars");
        for (int layer = 0; layer < layers.length; layer++) {
            System.out.println("== star layer " + layer + " holds " + layers[layer].getStarPoses().size() + " stars");
        }
        save(canvas, "target/start-screensaver.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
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

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}
