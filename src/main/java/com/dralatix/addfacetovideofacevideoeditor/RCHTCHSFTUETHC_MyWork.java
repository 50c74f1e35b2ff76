/*
 * Lists the saved videos and opens the tapped one in the player. onCreate wires and sizes the back
 * button only. onResume rebuilds the videos list and hands it to
 * RCHTCHSFTUETHC_MyWorkGalleryAdapter, which calls preview with a grid position. That position
 * indexes videos as sorted in the latest onResume, so the list and the adapter must stay in step.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the videos saved in <ext>/<app_name>/Video. A tap opens one in
 * RCHTCHSFTUETHC_Video_Player.
 */
public class RCHTCHSFTUETHC_MyWork extends Activity {
    GridView grid;
    ImageView back;
    /**
     * Filled only in onResume and read by preview; cleared first there, so entries never pile up
     * across returns.
     */
    ArrayList<String> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchtchsftuethc_activity_my_work);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        grid = findViewById(R.id.grid);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 80x80 at 1080 px wide; at 720 px it is 720*80/1080 = 53 px, since integer division drops
        // the remainder.
        back.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 80 / 1080, screenWidth * 80 / 1080));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listed again on every return, so a video deleted in the player leaves the grid. Names
        // are video_<millis>.mp4, so sorting them puts the oldest first.
        videos.clear();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Video").listFiles();
        // listFiles gives null when the folder is missing or unreadable, for example before the
        // first export, and the grid is then empty.
        if (files != null) {
            for (File file : files) {
                videos.add(file.getAbsolutePath());
            }
        }
        Collections.sort(videos);
        grid.setAdapter(new RCHTCHSFTUETHC_MyWorkGalleryAdapter(this, videos));
    }

    /**
     * A position outside the list makes get throw IndexOutOfBoundsException.
     */
    public void preview(int position) {
        Intent intent = new Intent(this, RCHTCHSFTUETHC_Video_Player.class);
        intent.putExtra("path", videos.get(position));
        startActivity(intent);
    }
}
