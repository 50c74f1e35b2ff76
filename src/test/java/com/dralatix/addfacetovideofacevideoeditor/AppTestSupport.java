package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Follows the app from screen to screen as a user would, starting at the launcher. */
abstract class AppTestSupport {
    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), "FaceVideo");
    }

    static File tempDir() {
        return new File(appDir(), ".temp");
    }

    static RCHTCHSFTUETHC_MainActivity launch() {
        return Robolectric.buildActivity(RCHTCHSFTUETHC_MainActivity.class).setup().get();
    }

    /** Opens the screen that {@code from} started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Robolectric's MediaPlayer plays only media whose length it is told: every clip here is 2 s. */
    static void mediaLasts2s() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }
}
