/*
 * Drives the whole export with Robolectric, from the launcher through theme, photo and mask to the
 * player, and checks the written video with the host's ffprobe. Other tests cover the masked
 * frames, the play preview, back mid-export, a theme with no frames and a frame that cannot be
 * written. The tests watch the screen's own fields (photo, save_cp, pos, getBitmapTask,
 * drawBitmapTask) to know how far the background chain has got, and step the main looper through
 * AppTestSupport.idle and waitFor.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.FaceDetector;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoTest extends AppTestSupport {
    /** Robolectric's FaceDetector finds no face: this one finds one in the middle, 30 px between the eyes. */
    @Implements(FaceDetector.class)
    public static class OneFaceDetector {
        /**
         * The detector being shadowed, needed because FaceDetector.Face is built here with a
         * FaceDetector as its constructor argument.
         */
        @RealObject
        FaceDetector detector;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, detector));
            ReflectionHelpers.setField(faces[0], "mMidPointX", bitmap.getWidth() / 2f);
            ReflectionHelpers.setField(faces[0], "mMidPointY", bitmap.getHeight() / 2f);
            ReflectionHelpers.setField(faces[0], "mEyesDist", 30f);
            return 1;
        }
    }

    /**
     * Solid red, so a frame pixel that is red with little blue can be told apart as the mask.
     */
    static Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    static String run(String... command) throws Exception {
        // Stderr is merged into stdout so ffprobe's errors show in the assertion message. The
        // output is read to the end before waitFor.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return out;
    }

    /** Back, then lets the frame task in flight end. */
    static void cancel(RCHTCHSFTUETHC_Create_Video_Activity screen) {
        screen.findViewById(R.id.back).performClick();
        // 20 rounds of 50 ms looper time, 1 s in all, each with a 20 ms real sleep for the
        // background threads.
        for (int i = 0; i < 20; i++) idle(50);
    }

    @Test
    public void exportsTheFramesWithTheSoundAtTheThemesFrameRateAndOpensThePlayer() throws Exception {
        // Robolectric's extractor reports this 10 fps track for mysong.mp4 in the temp folder, and
        // the exported video is expected to run at the same 10/1.
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 240, 320);
        track.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(tempDir(), "mysong.mp4").getPath()), track, new byte[0]);
        RCHTCHSFTUETHC_Create_Video_Activity screen = videoScreen(face());

        // Peek leaves the intent in place for getNextStartedActivity below.
        waitFor("the player", () -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals("100%", screen.txt_per.getText().toString());
        assertEquals(100, screen.progress_seek.getProgress());
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(RCHTCHSFTUETHC_Video_Player.class.getName(), player.getComponent().getClassName());
        String saved = player.getStringExtra("path");
        assertEquals(new File(appDir(), "Video").getPath(), new File(saved).getParent());
        assertTrue(saved, new File(saved).getName().matches("video_\\d+\\.mp4"));
        assertTrue(screen.isFinishing());
        String streams = run("ffprobe", "-v", "error", "-count_frames", "-show_entries",
                "stream=codec_type,nb_read_frames,r_frame_rate", "-of", "csv=p=0", saved);
        // The video line must read type, rate and decoded frame count, e.g. "video,10/1,20" for 20
        // frames in screen.photo. -count_frames makes ffprobe decode every frame so nb_read_frames
        // is the real count.
        assertTrue(streams, streams.contains("video,10/1," + screen.photo.size() + "\n"));
        assertTrue(streams, streams.contains("audio,"));

        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's tap must open the same saved file the player got.
        assertEquals(saved, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("path"));
    }

    @Test
    @Config(shadows = OneFaceDetector.class)
    public void theFaceMaskIsDrawnOverTheFaceInEveryFrame() throws Exception {
        RCHTCHSFTUETHC_Create_Video_Activity screen = videoScreen(face());

        // save_cp > 0 matters because before any frame exists both counts are 0 and equal, which
        // would end the wait at once.
        waitFor("every frame", () -> screen.save_cp > 0 && screen.save_cp == screen.photo.size());

        for (String path : screen.photo) {
            Bitmap frame = BitmapFactory.decodeFile(path);
            int middle = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            // The middle, where the shadow put the face, must be the red mask; the corner at (5,
            // 5) must keep blue above 150, which red lacks, so the mask stays off it.
            assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.blue(middle) < 60);
            assertTrue(Color.blue(frame.getPixel(5, 5)) > 150);
        }
        // Lets the export finish before the test ends.
        waitFor("the player", () -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void playPausePlaysTheSoundAndStepsTheFramesUntilTappedAgain() throws Exception {
        RCHTCHSFTUETHC_Create_Video_Activity screen = videoScreen(face());
        waitFor("the frames", () -> screen.photo.size() > 0);
        ImageView playPause = screen.findViewById(R.id.play_pause);

        playPause.performClick();
        assertTrue(screen.player.isPlaying());
        assertEquals(DataSource.toDataSource(RCHTCHSFTUETHC_Utils.music_path), shadowOf(screen.player).getDataSource());
        assertEquals(R.drawable.pause_btn, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        idle(300);
        // 300 ms of looper time must move the preview on by at least 3 frames.
        assertTrue("frame " + screen.pos, screen.pos >= 3);

        playPause.performClick();
        assertFalse(screen.player.isPlaying());
        assertEquals(R.drawable.play_btn, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        idle(300);
        assertEquals(screen.photo.size(), screen.pos);
        // Stops the frame chain so it does not run on after the test.
        cancel(screen);
    }

    @Test
    public void backStopsTheFrameChain() throws Exception {
        RCHTCHSFTUETHC_Create_Video_Activity screen = videoScreen(face());
        // Two saved frames put back in the middle of the chain, not before it starts.
        waitFor("two rewritten frames", () -> screen.save_cp >= 2);

        int atBack = screen.save_cp;
        cancel(screen);
        int settled = screen.save_cp;
        for (int i = 0; i < 20; i++) idle(50);

        assertTrue(screen.isFinishing());
        // At most the one frame already being written may still be saved after back.
        assertTrue(settled <= atBack + 1);
        assertEquals(settled, screen.save_cp);
        assertTrue(settled < screen.photo.size());
        assertEquals(screen.progress_seek.getProgress() + "%", screen.txt_per.getText().toString());
        // No joined video and no player: the chain stopped before RCHTCHSFTUETHC_CreateVideo.
        assertFalse(new File(tempDir(), "frames.mp4").exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aThemeWithoutFramesStartsNoFrameChain() throws Exception {
        mediaLasts2s();
        RCHTCHSFTUETHC_FaceCollection faceScreen = faceScreen(1);
        pickAndCrop(faceScreen, photo(face()), true);
        RCHTCHSFTUETHC_Create_Mask mask = next(RCHTCHSFTUETHC_Select_List.selectListAct, RCHTCHSFTUETHC_Create_Mask.class);
        // Empties the chosen theme's video file, so extracting frames from it yields none.
        new FileOutputStream(RCHTCHSFTUETHC_Utils.video_path).close();
        mask.findViewById(R.id.done).performClick();
        RCHTCHSFTUETHC_Create_Video_Activity screen = next(mask, RCHTCHSFTUETHC_Create_Video_Activity.class);

        AtomicBoolean extracted = new AtomicBoolean();
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this marker runs only after
        // the extraction queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> extracted.set(true));
        waitFor("the extraction", extracted::get);
        idle(50);

        assertTrue(screen.photo.isEmpty());
        assertNull(screen.getBitmapTask);
        assertEquals(0, screen.progress_seek.getProgress());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ImageView playPause = screen.findViewById(R.id.play_pause);
        playPause.performClick();
        idle(200);
        // With no frames, play leaves the play icon in place.
        assertEquals(R.drawable.play_btn, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFrameThatCannotBeWrittenStopsTheChainWithAMessage() throws Exception {
        RCHTCHSFTUETHC_Create_Video_Activity screen = videoScreen(face());
        // One main-thread step at a time, until a frame has been read and is not yet written.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 120_000;
        // Steps the main looper one task at a time, sleeping 5 ms when it is idle so background
        // work can post. It stops once a frame has been read (getBitmapTask finished) while its
        // write (drawBitmapTask) has not finished.
        while (screen.getBitmapTask == null || screen.getBitmapTask.getStatus() != AsyncTask.Status.FINISHED
                || screen.drawBitmapTask.getStatus() == AsyncTask.Status.FINISHED) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
        }
        int failing = screen.save_cp;
        File frame = new File(screen.photo.get(failing));
        frame.delete();
        // mkdirs of frame/x makes the frame's path a directory, so writing the frame there fails.
        new File(frame, "x").mkdirs();

        waitFor("the message", () -> ShadowToast.getLatestToast() != null);
        for (int i = 0; i < 10; i++) idle(50);

        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // The failed frame is not counted, and no player opens.
        assertEquals(failing, screen.save_cp);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
