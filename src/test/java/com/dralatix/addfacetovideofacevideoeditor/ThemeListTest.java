/*
 * Follows the launcher's start button into the theme list, whose grid shows one thumbnail per
 * asset under sc. A tap copies the video at the same position under video to mysong.mp4 in the
 * temp directory, sets the shared video path and opens face collection. A copy that fails closes
 * the wait dialog and starts nothing.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest extends AppTestSupport {
    @Test
    public void showsTheThumbnailsAndATapCopiesTheVideoAtTheSamePosition() throws Exception {
        RCHTCHSFTUETHC_MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        RCHTCHSFTUETHC_Select_List list = next(main, RCHTCHSFTUETHC_Select_List.class);
        GridView grid = list.findViewById(R.id.grid);
        assertEquals(list.getAssets().list("sc").length, grid.getAdapter().getCount());
        ImageView thumb = grid.getAdapter().getView(1, null, grid).findViewById(R.id.img);
        // The thumbnail is not set when the view is built, so the test polls until a drawable
        // appears.
        waitFor("the thumbnail", () -> thumb.getDrawable() != null);

        // Position 1 pairs with the second name in the video asset list, whose bytes must match
        // the copy exactly.
        grid.performItemClick(null, 1, 1);

        File copy = new File(tempDir(), "mysong.mp4");
        assertEquals(copy.getPath(), RCHTCHSFTUETHC_Utils.video_path);
        assertArrayEquals(list.getAssets().open("video/" + list.getAssets().list("video")[1]).readAllBytes(),
                Files.readAllBytes(copy.toPath()));
        next(list, RCHTCHSFTUETHC_FaceCollection.class);

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aCopyThatCannotBeWrittenClosesTheWaitAndOpensNothing() throws Exception {
        RCHTCHSFTUETHC_MainActivity main = launch();
        main.findViewById(R.id.start).performClick();
        RCHTCHSFTUETHC_Select_List list = next(main, RCHTCHSFTUETHC_Select_List.class);
        // A directory in the place of mysong.mp4 makes the copy fail.
        new File(tempDir(), "mysong.mp4").mkdirs();

        ((GridView) list.findViewById(R.id.grid)).performItemClick(null, 0, 0);

        // The wait dialog must be closed on failure too, or it would stay over the list.
        assertFalse(list.progress.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
