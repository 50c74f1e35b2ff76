package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;

/**
 * Stand-in for the Android-Image-Cropper library's crop screen, which is not served. It shows the
 * image it was given; its crop window is the whole image, so Crop hands that image back as the
 * result. Back cancels.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        try {
            image.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData())));
        } catch (FileNotFoundException e) {
            finish();
        }
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
            finish();
        });
        layout.addView(crop);
        setContentView(layout);
    }
}
