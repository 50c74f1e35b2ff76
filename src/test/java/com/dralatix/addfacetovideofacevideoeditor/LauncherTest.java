/*
 * Launches the main screen under Robolectric and checks that it installed an ffmpeg binary that
 * runs. It also checks that its two buttons open the theme list and My Work, and that the
 * thumbnail has the expected size.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {
    @Test
    public void installsARunnableFfmpegAndOpensBothScreens() throws Exception {
        RCHTCHSFTUETHC_MainActivity main = launch();

        File ffmpeg = new File(main.getFilesDir(), "ffmpeg");
        assertTrue(ffmpeg.canExecute());
        // Error output is merged into standard output, and the output is read to its end before
        // waitFor, so the process cannot stall on a full pipe.
        Process version = new ProcessBuilder(ffmpeg.getAbsolutePath(), "-version").redirectErrorStream(true).start();
        String out = new String(version.getInputStream().readAllBytes());
        assertEquals(0, version.waitFor());
        assertTrue(out, out.startsWith("ffmpeg version"));

        main.findViewById(R.id.start).performClick();
        next(main, RCHTCHSFTUETHC_Select_List.class);
        main.findViewById(R.id.my_work).performClick();
        next(main, RCHTCHSFTUETHC_MyWork.class);
    }

    @Test
    public void thumbIsScaledToTheScreenWidth() {
        Bitmap thumb = RCHTCHSFTUETHC_MainActivity.createThumb(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The thumb is square at 60 px per 1080 px of screen width, multiplied before dividing: a
        // 720 px wide screen gives 60 * 720 / 1080 = 40.
        int size = 60 * Resources.getSystem().getDisplayMetrics().widthPixels / 1080;
        assertEquals(size, thumb.getWidth());
        assertEquals(size, thumb.getHeight());
    }
}
