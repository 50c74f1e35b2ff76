package com.dralatix.addfacetovideofacevideoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the launcher under Robolectric on a 1080x1920 screen and saves its window as
 * target/launcher.png. Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {
    @Test
    public void start() throws Exception {
        RCHTCHSFTUETHC_MainActivity main = Robolectric.buildActivity(RCHTCHSFTUETHC_MainActivity.class).setup().get();
        View window = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher window saved to " + png.getAbsolutePath());
    }
}
