package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher. Installs the ffmpeg binary that the export tasks run, and opens the theme list or the
 * saved work.
 */
public class RCHTCHSFTUETHC_MainActivity extends Activity {
    ImageView start, my_work;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchtchsftuethc_activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        copyFFmpeg();

        start = findViewById(R.id.start);
        my_work = findViewById(R.id.my_work);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RCHTCHSFTUETHC_MainActivity.this, RCHTCHSFTUETHC_Select_List.class));
            }
        });
        my_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RCHTCHSFTUETHC_MainActivity.this, RCHTCHSFTUETHC_MyWork.class));
            }
        });
        setLayout();
    }

    public void setLayout() {
        // Each button is 400x400 at a 1080 px reference width, with 40 px between them.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(400 * screenWidth / 1080, 400 * screenWidth / 1080);
        lp.setMargins(0, 40 * screenWidth / 1080, 0, 0);
        start.setLayoutParams(lp);
        my_work.setLayoutParams(lp);
    }

    // Copies the ffmpeg asset to <filesDir>/ffmpeg, where RCHTCHSFTUETHC_VideotoAudio and
    // RCHTCHSFTUETHC_Video_To_Image run it, and marks it executable.
    private void copyFFmpeg() {
        File ffmpeg = new File(RCHTCHSFTUETHC_Video_To_Image.getFFmpeg(this));
        try (InputStream in = getAssets().open("ffmpeg"); OutputStream out = new FileOutputStream(ffmpeg)) {
            RCHTCHSFTUETHC_Select_List.copyFile(in, out);
        } catch (IOException e) {
            Log.e("ERROR_", e.toString());
        }
        ffmpeg.setExecutable(true);
    }

    /**
     * Scales the seek bar thumb to 60/1080 of the screen width, e.g. 60x60 at 1080 px and 40x40 at
     * 720 px.
     */
    public static Bitmap createThumb(Bitmap bitmap) {
        int size = 60 * Resources.getSystem().getDisplayMetrics().widthPixels / 1080;
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
