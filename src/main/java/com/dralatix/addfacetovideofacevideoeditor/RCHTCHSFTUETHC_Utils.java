/*
 * Static fields share the chosen position, file paths and cropped bitmap across activities.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.graphics.Bitmap;

public class RCHTCHSFTUETHC_Utils {
    public static String image_path, video_path, music_path;
    public static int pos;
    public static Bitmap selected_Bitmap;
}
