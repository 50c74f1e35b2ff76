package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the cropped face photo. Done cuts it to an oval face mask, saves it as img.png in the temp
 * folder and opens RCHTCHSFTUETHC_Create_Video_Activity, which draws it over every frame.
 */
public class RCHTCHSFTUETHC_Create_Mask extends Activity {
    ImageView back, done, image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchtchsftuethc_activity_create_mask);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        image = findViewById(R.id.image);
        image.setImageBitmap(RCHTCHSFTUETHC_Utils.selected_Bitmap);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMask(createMask(RCHTCHSFTUETHC_Utils.selected_Bitmap));
                startActivity(new Intent(RCHTCHSFTUETHC_Create_Mask.this, RCHTCHSFTUETHC_Create_Video_Activity.class));
                finish();
            }
        });
        setLayout();
    }

    public void setLayout() {
        // Back and done are 80x80 at a 1080 px reference width; done stays at the right edge.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        back.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 80 / 1080, screenWidth * 80 / 1080));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth * 80 / 1080, screenWidth * 80 / 1080);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        done.setLayoutParams(lp);
    }

    // Keeps the photo inside the oval that fills it; outside the oval the mask is transparent.
    public static Bitmap createMask(Bitmap photo) {
        Bitmap mask = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(mask).drawOval(new RectF(0, 0, photo.getWidth(), photo.getHeight()), paint);
        return mask;
    }

    // Writes <ext>/<app_name>/<temp_folder>/img.png, replacing the previous mask.
    private void saveMask(Bitmap mask) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.temp_folder));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "img.png"))) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ERROR_", e.toString());
        }
    }
}
