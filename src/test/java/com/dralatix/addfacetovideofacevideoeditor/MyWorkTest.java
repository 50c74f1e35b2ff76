/*
 * Checks the My Work grid against videos saved beforehand: it shows one row per file, and a tap on
 * a row starts the player with that file's path.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest extends AppTestSupport {
    @Test
    public void listsTheSavedVideosAndATapOpensThatOneInThePlayer() throws Exception {
        savedVideo("video_1000.mp4");
        File second = savedVideo("video_2000.mp4");
        RCHTCHSFTUETHC_MyWork work = myWork();
        GridView grid = work.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());

        // The row built for position 1 must hold video_2000.mp4 and answer the click on its own
        // view, not through a grid item click.
        grid.getAdapter().getView(1, null, grid).performClick();

        RCHTCHSFTUETHC_Video_Player player = next(work, RCHTCHSFTUETHC_Video_Player.class);
        assertEquals(second.getPath(), player.getIntent().getStringExtra("path"));
    }

    @Test
    public void noSavedVideosShowAnEmptyGrid() {
        GridView grid = myWork().findViewById(R.id.grid);
        assertEquals(0, grid.getAdapter().getCount());
    }
}
