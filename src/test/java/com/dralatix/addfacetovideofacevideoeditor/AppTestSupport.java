package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Follows the app from screen to screen as a user would, starting at the launcher. */
abstract class AppTestSupport {
    /**
     * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; this empty
     * shadow, named in robolectric.properties, lets Android's own code decode the picked photo.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaStoreImages {
    }

    static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), "FaceVideo");
    }

    static File tempDir() {
        return new File(appDir(), ".temp");
    }

    static RCHTCHSFTUETHC_MainActivity launch() {
        return Robolectric.buildActivity(RCHTCHSFTUETHC_MainActivity.class).setup().get();
    }

    /** The intent of the screen that was started last, which must be that screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities();
        return intent;
    }

    /** Opens the screen that was started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Launcher, theme list, a tap on the theme at that position: the face screen. */
    static RCHTCHSFTUETHC_FaceCollection faceScreen(int theme) {
        RCHTCHSFTUETHC_MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        RCHTCHSFTUETHC_Select_List list = next(main, RCHTCHSFTUETHC_Select_List.class);
        ((GridView) list.findViewById(R.id.grid)).performItemClick(null, theme, theme);
        return next(list, RCHTCHSFTUETHC_FaceCollection.class);
    }

    /** The gallery button, the pick of this photo and the crop screen's Crop (or cancels). */
    static void pickAndCrop(RCHTCHSFTUETHC_FaceCollection face, File photo, boolean crop) {
        face.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        shadowOf(face).clearNextStartedActivities();
        shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(face).getNextStartedActivityForResult().intent;
        shadowOf(face).clearNextStartedActivities();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        LinearLayout layout = (LinearLayout) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        if (crop) layout.getChildAt(1).performClick();
        else cropScreen.onBackPressed();
        shadowOf(face).receiveResult(cropIntent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    /** From the launcher through a theme, a face photo and its mask to the video screen. */
    static RCHTCHSFTUETHC_Create_Video_Activity videoScreen(Bitmap face) throws IOException {
        mediaLasts2s();
        RCHTCHSFTUETHC_FaceCollection faceScreen = faceScreen(0);
        pickAndCrop(faceScreen, photo(face), true);
        RCHTCHSFTUETHC_Create_Mask mask = next(RCHTCHSFTUETHC_Select_List.selectListAct, RCHTCHSFTUETHC_Create_Mask.class);
        mask.findViewById(R.id.done).performClick();
        return next(mask, RCHTCHSFTUETHC_Create_Video_Activity.class);
    }

    /** A video as the export leaves it in the Video folder: a copy of the first theme's clip. */
    static File savedVideo(String name) throws IOException {
        File video = new File(appDir(), "Video/" + name);
        video.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("video/theme1.mp4")) {
            Files.copy(in, video.toPath());
        }
        return video;
    }

    /** Launcher, then My Work. */
    static RCHTCHSFTUETHC_MyWork myWork() {
        RCHTCHSFTUETHC_MainActivity main = launch();
        main.findViewById(R.id.my_work).performClick();
        return next(main, RCHTCHSFTUETHC_MyWork.class);
    }

    static File photo(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle(50);
        }
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Robolectric's MediaPlayer plays only media whose length it is told: every clip here is 2 s. */
    static void mediaLasts2s() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }
}
