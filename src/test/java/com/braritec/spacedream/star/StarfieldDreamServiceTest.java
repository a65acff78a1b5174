/*
 * Runs the star dream service under Robolectric with settings written to prefs beforehand. It then
 * steps the StarCanvas frame by frame to check four things: the star settings reach the layers,
 * direction sets horizontal motion, the FPS counter appears, and stopping the dream ends redraws.
 */
package com.braritec.spacedream.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.braritec.spacedream.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Instrumented so that the dream's System.currentTimeMillis follows Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.braritec.spacedream.star")
public class StarfieldDreamServiceTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);

    private static StarCanvas canvas(StarfieldDreamService dream) {
        return Screens.find(dream.getWindow().getDecorView(), StarCanvas.class);
    }

    private static StarItem[] layers(StarCanvas canvas) {
        // Reads the private field stars by name, so renaming that field breaks every test here.
        return ReflectionHelpers.getField(canvas, "stars");
    }

    @Test
    public void dreamReadsTheStarSettingsAndClickDecidesWhetherATouchEndsIt() {
        // With speed 100, amount 100 and size 0 stored, the first layer must report speed 9,
        // amount 1, size 0.5 and shape 1.
        prefs.edit().putInt("pref_star_speed", 100).putInt("pref_star_amount", 100).putInt("pref_star_size", 0)
                .putString("pref_shape", "1").putBoolean("pref_click", false).commit();
        StarfieldDreamService dream = Screens.dream();

        StarItem smallest = layers(canvas(dream))[0];
        assertEquals(9f, smallest.getSpeed(), 0.001f);
        assertEquals(1, smallest.getAmount());
        assertEquals(0.5f, smallest.getSize(), 0.001f);
        assertEquals(1, smallest.getShape());
        // With pref_click false the dream is interactive, so a touch does not end it. With true,
        // it is not interactive.
        assertTrue(dream.isInteractive());
        dream.onDreamingStopped();

        prefs.edit().putBoolean("pref_click", true).commit();
        assertFalse(Screens.dream().isInteractive());
    }

    @Test
    public void starsMoveTheWayTheDirectionSaysAndLieOnScreen() {
        // Direction "2" must move every compared star right, and "0" must move them left.
        for (String direction : new String[]{"2", "0"}) {
            prefs.edit().putString("pref_direction", direction).putInt("pref_star_amount", 100).commit();
            StarfieldDreamService dream = Screens.dream();
            StarCanvas canvas = canvas(dream);
            // A hundred frames run before sampling, so the check covers stars well into the
            // animation and not only their starting positions.
            for (int frame = 0; frame < 100; frame++) {
                Screens.frame(canvas);
            }

            Map<StarPos, Float> before = new HashMap<>();
            for (StarItem layer : layers(canvas)) {
                for (StarPos star : layer.getStarPoses()) {
                    before.put(star, star.getXPos());
                }
            }
            Screens.frame(canvas);

            List<StarPos> moved = new ArrayList<>();
            for (StarItem layer : layers(canvas)) {
                for (StarPos star : layer.getStarPoses()) {
                    assertTrue("y " + star.getYPos(), star.getYPos() >= 0 && star.getYPos() < canvas.getHeight());
                    // Stars with no entry in before did not exist one frame earlier, so they are
                    // skipped.
                    if (before.containsKey(star)) {
                        boolean right = star.getXPos() > before.get(star);
                        assertEquals("direction " + direction, "2".equals(direction), right);
                        moved.add(star);
                    }
                }
            }
            // Requiring more than ten compared stars stops the loop from passing when almost
            // nothing was checked.
            assertTrue(moved.size() > 10);
            dream.onDreamingStopped();
        }
    }

    @Test
    public void fpsCounterShowsAfterASecondAndStoppingEndsTheFrames() {
        prefs.edit().putBoolean("pref_fps", true).commit();
        StarfieldDreamService dream = Screens.dream();
        StarCanvas canvas = canvas(dream);
        TextView counter = Screens.find(dream.getWindow().getDecorView(), TextView.class);
        assertNotNull(counter);

        // The counter must read digits followed by FPS only after a second of frames, so 80 frames
        // must span at least that long.
        for (int frame = 0; frame < 80; frame++) {
            Screens.frame(canvas);
        }
        assertTrue(counter.getText().toString(), counter.getText().toString().matches("\\d+ FPS"));

        // One queued main-looper task must mark the canvas dirty. After the dream stops and one
        // more frame is drawn, a second of idle time must leave it clean, meaning no further
        // redraw was scheduled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(canvas.isDirty());
        dream.onDreamingStopped();
        Screens.frame(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(canvas.isDirty());
    }
}
