/*
 * Boots the app in Robolectric as a manual run rather than a checking test. launcher follows
 * StartActivity to whatever it starts and prints that screen's texts, and screenSaver runs the
 * dream for 120 frames and prints its star layers. Both save the rendered view as a PNG through
 * save, and neither asserts anything.
 */
package com.braritec.spacedream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;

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
        // The started class is resolved from the intent by name, so the test follows whatever
        // StartActivity launches without naming it.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Screens.idle();

        // The decor view is the window's root, so the printout and the image cover the whole
        // window.
        View screen = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName() + " shows:");
        for (String text : Screens.texts(screen)) {
            System.out.println(text);
        }
        save(screen, "target/start-launcher.png");
    }

    @Test
    public void screenSaver() throws Exception {
        StarfieldDreamService dream = Screens.dream();
        // find walks the dream's window and returns its first StarCanvas.
        StarCanvas canvas = Screens.find(dream.getWindow().getDecorView(), StarCanvas.class);
        for (int frame = 0; frame < 120; frame++) {
            Screens.frame(canvas);
        }
        dream.onDreamingStopped();

        // stars is a private field of StarCanvas, read by reflection; each layer reports its stars
        // through getStarPoses.
        StarItem[] layers = ReflectionHelpers.getField(canvas, "stars");
        for (int layer = 0; layer < layers.length; layer++) {
            System.out.println("== star layer " + layer + " holds " + layers[layer].getStarPoses().size() + " stars");
        }
        save(canvas, "target/start-screensaver.png");
    }

    private static void save(View view, String path) throws Exception {
        // Sized from the view's laid-out width and height; a view of zero size makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
            // closes the file even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}
