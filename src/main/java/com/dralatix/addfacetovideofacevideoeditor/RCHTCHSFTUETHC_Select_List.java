/*
 * Lists the thumbnail names under the sc assets folder in a grid. A tap copies the video asset at
 * the same position to a fixed file in an external temp folder, records the position and path in
 * RCHTCHSFTUETHC_Utils, and opens the face collection screen. Activity results are handled in two
 * stages. A picker result with request code 200 is sent to the cropper, and a crop result is
 * decoded into the shared bitmap before the mask screen opens. A banner ad is loaded when the
 * activity is created.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RCHTCHSFTUETHC_Select_List extends Activity {
    Context context;
    GridView grid;
    ImageView back;
    TextView title;
    /**
     * Assigned on every onCreate, so it refers to the most recently created instance.
     */
    public static Activity selectListAct;
    ArrayList<String> thumb_list = new ArrayList<>();
    RCHTCHSFTUETHC_ThemeAdapter adapter;
    ProgressDialog progress;
    /**
     * Hold the names in the sc and video asset folders. A tapped grid position indexes both, so
     * the two listings must match up by position.
     */
    String[] sc,video;
    String folder;
    Typeface font;
    AdView adView;
    static int screenWidth, screenHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rchtchsftuethc_activity_select__list);

        selectListAct = this;

        loadBanner();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        progress=new ProgressDialog(RCHTCHSFTUETHC_Select_List.this);
        progress.setMessage("Hold on...");
        progress.setCancelable(false);
        grid=findViewById(R.id.grid);
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);

        thumb_list.clear();
        try {
            sc = getAssets().list("sc");
            video=getAssets().list("video");
            folder="sc";
            for (String img:sc) {
                thumb_list.add(img);
            }
            adapter = new RCHTCHSFTUETHC_ThemeAdapter(RCHTCHSFTUETHC_Select_List.this,thumb_list,folder);
            grid.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position in the shared Utils state, then shows the dialog
                // while copyVideo runs.
                RCHTCHSFTUETHC_Utils.pos = position;
                progress.show();
                copyVideo(position);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setLayout() {
        RelativeLayout.LayoutParams lp;
        int sWidth = getResources().getDisplayMetrics().widthPixels;
        int sHeight = getResources().getDisplayMetrics().heightPixels;

        // The back button scales from a 1080 by 1920 layout. On a 720 by 1280 screen both sides
        // work out to 53 pixels.
        lp = new RelativeLayout.LayoutParams(sWidth * 80 / 1080, sHeight * 80 / 1920);
        back.setLayoutParams(lp);
    }

    // Copies the chosen asset video into the temp folder, then opens the next screen
    public void copyVideo(int position) {
        // Builds the path external storage, then app name, then temp folder. mkdirs creates any
        // missing parent folders and does nothing if the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder));
        dir.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in =getAssets().open("video/" + video[position]);
            // Every pick writes the same file name, so each copy overwrites the previous one.
            out = new FileOutputStream(new File(dir, "mysong" + ".mp4"));
            copyFile(in, out);
            progress.dismiss();
        } catch (IOException e) {
            // A failed copy closes the wait and opens nothing.
            progress.dismiss();
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();

                } catch (IOException e) {
                }
            }
        }
        // Reached only after a successful copy. This rebuilds the same location as dir with the
        // file name appended.
        RCHTCHSFTUETHC_Utils.video_path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.temp_folder) + "/" + "mysong" + ".mp4";
        nextActivity();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read. For
     * example, a 2500-byte asset is written as 1024, 1024 and 452 bytes. The streams are not
     * closed here; the caller owns them.
     */
    static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void croprequest(Uri imageUri) {
        // The crop screen is started from the face collection activity's static reference, so the
        // crop result is delivered to that activity rather than to this one.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(RCHTCHSFTUETHC_FaceCollection.faceCollectionAct);
    }

    public void nextActivity(){

        startActivity(new Intent(getApplicationContext(), RCHTCHSFTUETHC_FaceCollection.class));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result is turned into an image Uri and passed on to the cropper. The crop check
        // below is a separate if, so both conditions are tested on every call.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            croprequest(imageUri);

        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped image is decoded into the shared bitmap before the mask screen
                    // starts. If decoding throws, the error is printed and no screen opens.
                    RCHTCHSFTUETHC_Utils.selected_Bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    startActivity(new Intent(getApplicationContext(), RCHTCHSFTUETHC_Create_Mask.class));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void loadBanner() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);

    }
}
