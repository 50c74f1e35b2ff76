/*
 * Drives the player opened from My Work for one saved video: playback with its time labels and
 * seek bar, play/pause, back, share and delete. player() saves the file, taps its row and builds
 * the player from the intent that tap started. It keeps the controller so a test can later take
 * the activity through pause, stop and destroy.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends AppTestSupport {
    File saved;
    /**
     * Held so the lifecycle can be run to its end after back is pressed.
     */
    ActivityController<RCHTCHSFTUETHC_Video_Player> controller;

    /** Launcher, My Work, a tap on the one saved video. */
    RCHTCHSFTUETHC_Video_Player player() throws Exception {
        saved = savedVideo("video_1000.mp4");
        RCHTCHSFTUETHC_MyWork work = myWork();
        GridView grid = work.findViewById(R.id.grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        // setup takes the player through create, start and resume, so playback has begun before
        // the checks.
        controller = Robolectric.buildActivity(RCHTCHSFTUETHC_Video_Player.class, started(work, RCHTCHSFTUETHC_Video_Player.class)).setup();
        return controller.get();
    }

    @Test
    public void playsTheVideoWithItsTimesAndPlayPauseSwitches() throws Exception {
        RCHTCHSFTUETHC_Video_Player player = player();
        VideoView video = player.findViewById(R.id.bg_video);
        ImageView playPause = player.findViewById(R.id.play_pause);
        assertEquals(saved.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // 125000 ms is 2 min 5 s and 65000 ms is 1 min 5 s, so the labels must read 02:05 and
        // 01:05 once the idle call has let the player's repeated update run.
        shadowOf(video).setDuration(125000);
        video.seekTo(65000);
        idle(20);
        assertEquals("01:05", ((TextView) player.findViewById(R.id.start_time)).getText().toString());
        assertEquals("02:05", ((TextView) player.findViewById(R.id.end_time)).getText().toString());
        SeekBar seek = player.findViewById(R.id.player_seek);
        // The seek bar counts in milliseconds: its max is the duration and its progress the
        // position.
        assertEquals(125000, seek.getMax());
        assertEquals(65000, seek.getProgress());

        // Each click flips playback, and the icon shows what the next click will do.
        playPause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_btn, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause_btn, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Once destroyed, no update callback may stay queued on the handler.
        assertFalse(player.seekHandler.hasCallbacks(player.run));
    }

    @Test
    public void shareOffersTheFileInAChooser() throws Exception {
        RCHTCHSFTUETHC_Video_Player player = player();
        player.findViewById(R.id.share).performClick();

        // The send intent is wrapped in a chooser, and the file goes as a file Uri in
        // EXTRA_STREAM.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksAndOnlyYesDeletesTheFile() throws Exception {
        RCHTCHSFTUETHC_Video_Player player = player();

        player.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No only closes the dialog; the file and the player both stay.
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(saved.exists());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.delete).performClick();
        // Yes deletes the file, shows a toast and closes the player.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(saved.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
