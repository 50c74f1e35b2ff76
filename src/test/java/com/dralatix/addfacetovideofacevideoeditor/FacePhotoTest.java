/*
 * Drives theme, gallery pick and crop into the mask screen, and checks the cropped bitmap and the
 * saved img.png against single-colour photos. It also checks that a cancelled pick or crop opens
 * nothing. A solid colour makes any pixel inside the photo comparable with one value.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FacePhotoTest extends AppTestSupport {
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void eachPickedPhotoIsCroppedAndBecomesAnOvalMask() throws Exception {
        // One photo taller than wide and one wider than tall, so the oval is checked both ways.
        Object[][] photos = {{100, 120, Color.RED}, {80, 60, Color.GREEN}};
        for (Object[] p : photos) {
            int width = (int) p[0], height = (int) p[1], color = (int) p[2];
            RCHTCHSFTUETHC_FaceCollection face = faceScreen(0);
            pickAndCrop(face, photo(solid(width, height, color)), true);
            assertEquals(color, RCHTCHSFTUETHC_Utils.selected_Bitmap.getPixel(width / 2, height / 2));
            RCHTCHSFTUETHC_Create_Mask mask = next(RCHTCHSFTUETHC_Select_List.selectListAct, RCHTCHSFTUETHC_Create_Mask.class);

            mask.findViewById(R.id.done).performClick();

            Bitmap img = BitmapFactory.decodeFile(new File(tempDir(), "img.png").getPath());
            // createMask keeps the bitmap's size, so matching sizes show the crop kept the whole
            // photo.
            assertEquals(width, img.getWidth());
            assertEquals(height, img.getHeight());
            assertEquals(color, img.getPixel(width / 2, height / 2));
            // (1, h/2) lies just inside the oval's widest row, where anti-aliasing can lower
            // alpha, so alpha is forced to full and only the colour is compared.
            assertEquals(color, img.getPixel(1, height / 2) | 0xFF000000);
            // Opposite corners lie outside the oval and must be fully transparent.
            assertEquals(0, Color.alpha(img.getPixel(0, 0)));
            assertEquals(0, Color.alpha(img.getPixel(width - 1, height - 1)));
            started(mask, RCHTCHSFTUETHC_Create_Video_Activity.class);
        }
    }

    @Test
    public void aCancelledPickOrCropOpensNothing() throws Exception {
        RCHTCHSFTUETHC_FaceCollection face = faceScreen(1);
        // Kept to prove that neither cancel replaces the chosen face bitmap.
        Bitmap before = RCHTCHSFTUETHC_Utils.selected_Bitmap;

        face.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(face).getNextStartedActivityForResult().intent;
        shadowOf(face).clearNextStartedActivities();
        // A cancelled pick returns no data and must start no crop.
        shadowOf(face).receiveResult(pick, RCHTCHSFTUETHC_FaceCollection.RESULT_CANCELED, null);
        assertNull(shadowOf(face).getNextStartedActivity());

        pickAndCrop(face, photo(solid(50, 50, Color.BLUE)), false);
        assertNull(shadowOf(face).getNextStartedActivity());
        // assertSame checks it is the same object, not just an equal one.
        assertSame(before, RCHTCHSFTUETHC_Utils.selected_Bitmap);
    }
}
