package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Face screen, opened once a theme is chosen. The gallery button picks the face photo, which is
 * cropped and then masked on RCHTCHSFTUETHC_Create_Mask.
 */
public class RCHTCHSFTUETHC_FaceCollection extends Activity {
    // Static handle to the newest instance, which RCHTCHSFTUETHC_Create_Video_Activity finishes.
    public static Activity faceCollectionAct;
    ImageView back, gallery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchtchsftuethc_activity_face_collection);
        faceCollectionAct = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        back = findViewById(R.id.back);
        gallery = findViewById(R.id.gallery);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
            }
        });
        setLayout();
    }

    public void setLayout() {
        // Same 1080 px reference as the other screens: back is 80x80 and gallery 400x400 there.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        back.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 80 / 1080, screenWidth * 80 / 1080));
        gallery.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 400 / 1080, screenWidth * 400 / 1080));
    }

    // The pick and the crop are both started from this screen, so their results arrive here.
    // RCHTCHSFTUETHC_Select_List handles them.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((RCHTCHSFTUETHC_Select_List) RCHTCHSFTUETHC_Select_List.selectListAct).onActivityResult(requestCode, resultCode, data);
    }
}
