/*
 * Runs a screen that reads the source video's frame rate, then edits each extracted frame image in
 * a temp folder through a chain of three AsyncTasks: GetBitmapAsync decodes a frame and finds a
 * face, DrawBitmapAsync paints an overlay image over it, and SaveBitmap writes the result back as
 * JPEG and starts the next frame. The fields myBitmap, drawBit, photo and save_cp carry state
 * between these steps, so only one frame is in flight at a time, and the static cancel flag stops
 * the chain at any step. After the last frame is saved, the done button is clicked from code,
 * which stops the preview and starts RCHTCHSFTUETHC_CreateVideo with the frame rate. A preview
 * plays the music file while stepping through the frames, and a native ad is loaded into a
 * placeholder.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.media.FaceDetector.Face;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RCHTCHSFTUETHC_Create_Video_Activity extends Activity {

    /**
     * Schedules the preview ticks. The play/pause tap replaces it, so every later tick and removal
     * uses the newest instance.
     */
    Handler handler = new Handler();

    FrameLayout frameLayout;
    File[] listFile = null;
    /**
     * Set by onPause and cleared by onResume; read by the delayed runnable in Complete to decide
     * whether to open the player.
     */
    static boolean paused;

    MediaPlayer player;
    /**
     * Index of the next preview frame. resetPlayer sets it to photo.size() so that a tick still
     * running takes the stop branch.
     */
    int pos;
    TextView title, txt_note, txt_converting, txt_per;
    ImageView back, done, play_pause;
    ImageView image;
    SeekBar progress_seek;
    ImageLoader imageLoader;
    /**
     * Stays 15 unless a video track reports KEY_FRAME_RATE. It sets the preview delay and is
     * handed to RCHTCHSFTUETHC_CreateVideo as text.
     */
    int frameRate;

    Bitmap myBitmap;
    Bitmap drawBit;
    /**
     * Overlay drawn over every detected face; decoded once in onCreate from img.png in the temp
     * folder.
     */
    Bitmap myImage;

    //====Face Detection======
    private Face[] myFace;
    /**
     * FaceDetector is asked for at most this many faces, and myFace gets exactly this many slots.
     */
    private int numberOfFace = 1;
    private FaceDetector myFaceDetect;
    private int imageHeight, imageWidth;
    int numberOfFaceDetected;
    int screenWidth, screenHeight;

    float myEyesDistance;

    ArrayList<String> photo = new ArrayList<String>();
    GetBitmapAsync getBitmapTask;
    DrawBitmapAsync drawBitmapTask;
    SaveBitmap saveBitmapTask;
    /**
     * Index of the frame being processed. It advances only after a successful save and drives both
     * the progress percentage and the end of the chain.
     */
    int save_cp;
    /**
     * Static, so it is shared by all three tasks. It is set by onBackPressed or by a failed save
     * and cleared in onResume.
     */
    static boolean cancel;
    String folder_path;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchtchsftuethc_activity_create__video_);

        // Closes the earlier screens through their static references so that back navigation skips
        // them.
        RCHTCHSFTUETHC_Select_List.selectListAct.finish();

        frameLayout = findViewById(R.id.fl_adplaceholder);

        RCHTCHSFTUETHC_FaceCollection.faceCollectionAct.finish();
        loadNativeAd();

        // Scans every track; if several video tracks report a rate, the last one wins. Any
        // exception leaves frameRate at 15, and the extractor is released in both cases.
        MediaExtractor extractor = new MediaExtractor();
        frameRate = 15;
        try {
            extractor.setDataSource(RCHTCHSFTUETHC_Utils.video_path);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        folder_path = Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.app_name);
        initImageLoader();
        new RCHTCHSFTUETHC_VideotoAudio(this, RCHTCHSFTUETHC_Utils.video_path).execute();
        new RCHTCHSFTUETHC_Video_To_Image(this, RCHTCHSFTUETHC_Utils.video_path).execute();

        // BitmapFactory.decodeFile returns null when img.png is missing or cannot be decoded, so
        // myImage can be null.
        myImage = BitmapFactory.decodeFile(new File(new File(Environment
                .getExternalStorageDirectory() + File.separator
                + getString(R.string.app_name) + "/"
                + getString(R.string.temp_folder)), "img.png").toString());

        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        play_pause = findViewById(R.id.play_pause);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        txt_note = findViewById(R.id.txt_note);
        txt_converting = findViewById(R.id.txt_converting);
        txt_per = findViewById(R.id.txt_per);
        progress_seek = findViewById(R.id.progress_seek);
        // A maximum of 100 lets the seek bar take percentages directly.
        progress_seek.setMax(100);
        player = new MediaPlayer();
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each tap drops the old Handler's pending ticks and swaps in a new Handler, so
                // later ticks and removals act on this new one.
                handler.removeCallbacksAndMessages(null);
                handler = null;
                handler = new Handler();
                if (player.isPlaying()) {
                    resetPlayer();
                } else {
                    setPlayer();
                    play_pause.setImageResource(R.drawable.pause_btn);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPlayer();
                // The frame rate is passed as a decimal string, for example 30 becomes "30".
                new RCHTCHSFTUETHC_CreateVideo(RCHTCHSFTUETHC_Create_Video_Activity.this, frameRate + "").execute();
            }
        });
        setLayout();
    }

    /**
     * Scales the button sizes from a 1080-pixel-wide reference. On a 720-pixel screen, back is
     * 60*720/1080 = 40 px, done is 48 px and play_pause is 83 px, because integer division drops
     * 83.33 to 83.
     */
    public void setLayout() {
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                (60 * screenWidth) / 1080, (60 * screenWidth) / 1080);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        back.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                (72 * screenWidth) / 1080, (72 * screenWidth) / 1080);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        done.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                (125 * screenWidth) / 1080, (125 * screenWidth) / 1080);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_pause.setLayoutParams(params3);
    }

    //for bitmap and drawbitmap
    public void getBitmap(String path) {
        // android.media.FaceDetector only accepts RGB_565 bitmaps, which is why the frame is
        // decoded in this config.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        myBitmap = BitmapFactory.decodeFile(path, options);
        imageWidth = myBitmap.getWidth();
        imageHeight = myBitmap.getHeight();
        myFace = new Face[numberOfFace];
        myFaceDetect = new FaceDetector(imageWidth, imageHeight, numberOfFace);
        // findFaces returns how many faces it filled in, from 0 to numberOfFace. DrawBit loops
        // over exactly that count.
        numberOfFaceDetected = myFaceDetect.findFaces(myBitmap, myFace);
    }

    public void DrawBit() {
        // Draws on a new ARGB_8888 bitmap, because a decoded bitmap cannot be drawn on by a
        // Canvas. The original frame is painted first, and the overlay goes on top of it.
        drawBit = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(drawBit);
        myCanvas.drawBitmap(myBitmap, 0, 0, null);
        Paint myPaint = new Paint();
        myPaint.setColor(Color.GREEN);
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setStrokeWidth(3);
        for (int i = 0; i < numberOfFaceDetected; i++) {
            Face face = myFace[i];
            PointF myMidPoint = new PointF();
            face.getMidPoint(myMidPoint);
            //==distance between two eyes
            myEyesDistance = face.eyesDistance();
            Log.e("distance", myEyesDistance + "");

            // The half-side of the overlay square is d*ff = d²·2.4/45, so it grows with the square
            // of the eye distance. For d = 45, ff = 2.4 and the half-side is 108, giving a 216 px
            // square. For d = 30, ff = 1.6 and the half-side is 48, giving a 96 px square.
            float ff = myEyesDistance * 2.4F / 45.0F;
            // A null source rect stretches the whole overlay into the square centred on the face
            // midpoint. Parts outside the frame are clipped by the canvas.
            myCanvas.drawBitmap(myImage, null,
                    new Rect(
                            (int) (myMidPoint.x - myEyesDistance * ff),
                            (int) (myMidPoint.y - myEyesDistance * ff),
                            (int) (myMidPoint.x + myEyesDistance * ff),
                            (int) (myMidPoint.y + myEyesDistance * ff)), null);
        }
    }

    /**
     * Waits one second on a fresh Handler, then stores the result path in the shared
     * RCHTCHSFTUETHC_Utils.video_path before deciding on navigation.
     */
    public void Complete(final String path) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RCHTCHSFTUETHC_Utils.video_path = path;
                // The result path is still stored and the screen still finishes while it is
                // paused, but the player is opened only if the screen is in the foreground.
                if (!paused) {
                    Intent intent = new Intent(RCHTCHSFTUETHC_Create_Video_Activity.this, RCHTCHSFTUETHC_Video_Player.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
                finish();
            }
        }, 1000);
    }

    public void AddAudio(final String videopath) {
        // Creates the output folders. The file name carries the current milliseconds, such as
        // video_<millis>.mp4, so each run writes a new file.
        final File file0 = new File(folder_path.replace("/.temp", ""));
        file0.mkdirs();
        File file1 = new File(folder_path + "/" + "Video");
        file1.mkdirs();
        String date = "" + System.currentTimeMillis();
        File outputFile = new File(file1.getAbsolutePath(), "video" + "_" + date + ".mp4");
        final String save = outputFile.getAbsolutePath();
        // This player is prepared only to read the duration. Milliseconds divided by 1000 give
        // whole seconds, for example 12500 ms becomes "12". It is released after the task is
        // started. If setDataSource or prepare throws, no task is started.
        final MediaPlayer mp_s = new MediaPlayer();
        try {
            mp_s.setDataSource(videopath);
            mp_s.prepare();
            handler.postDelayed(new Runnable() {
                public void run() {
                    new RCHTCHSFTUETHC_AddAudio(RCHTCHSFTUETHC_Create_Video_Activity.this, videopath, "0", RCHTCHSFTUETHC_Utils.music_path, mp_s.getDuration() / 1000 + "", save).execute();
                    mp_s.release();
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the global ImageLoader singleton with memory and disc caching. build() later uses
     * this same instance.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                RCHTCHSFTUETHC_Create_Video_Activity.this).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true).resetViewBeforeLoading(true).build())
                .build();
        imageLoader.init(config);
    }

    /**
     * Lists the files in the temp folder whose names contain "temp" and sorts the paths
     * case-insensitively. Frames are therefore ordered by name character by character, for example
     * temp010 before temp011, and the reverse loop order does not matter.
     */
    public void getFromSdcard() {
        if (!cancel) {
            photo.clear();
            File file1 = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.app_name)
                    + File.separator + getString(R.string.temp_folder));
            if (file1.isDirectory()) {
                listFile = file1.listFiles();
                for (int i = listFile.length - 1; i >= 0; i--) {
                    file1 = listFile[i];
                    if (file1.getName().contains("temp")) {
                        photo.add(file1.getAbsolutePath());
                    }
                }
                Collections.sort(photo, new Comparator<String>() {
                    @Override
                    public int compare(String path1, String path2) {
                        return path1.compareToIgnoreCase(path2);
                    }
                });
            }
            // Restarts the chain at the first frame. With no matching files, or no folder at all,
            // nothing starts and the done button is never clicked from code.
            save_cp = 0;
            getBitmapTask = null;
            if (photo.size() > 0) {
                getBitmapTask = new GetBitmapAsync(photo.get(save_cp));
                getBitmapTask.execute();
            }
        }
    }

    /**
     * Resets the player before each use so that setDataSource is legal, plays the music, then
     * starts frame ticks from index 0. Any exception is swallowed and skips the ticks.
     */
    public void setPlayer() {
        try {
            player.reset();
            player.setDataSource(RCHTCHSFTUETHC_Utils.music_path);
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    resetPlayer();
                }
            });
            pos = 0;
            showNextFrame();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Each tick shows photo[pos] and schedules the next after 1000/frameRate ms, for example 40 ms
     * at 25 fps. With 10 frames, ticks show indexes 0 to 8, then the preview resets.
     */
    public void showNextFrame() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pos < photo.size() - 1) {
                    build(photo.get(pos), image);
                    pos++;
                    showNextFrame();
                } else {
                    resetPlayer();
                }
            }
        }, 1000 / frameRate);
    }

    /**
     * Stops the music and the ticks, then shows the first frame and puts back the play icon.
     */
    public void resetPlayer() {
        pos = photo.size();
        player.reset();
        handler.removeCallbacksAndMessages(null);
        // Shows the first frame once there is one.
        if (photo.size() > 0) {
            build(photo.get(0), image);
        }
        play_pause.setImageResource(R.drawable.play_btn);
    }

    @Override
    public void onResume() {
        cancel = false;
        paused = false;
        super.onResume();
    }

    /**
     * Leaving the screen stops the preview when frames have been loaded.
     */
    @Override
    public void onPause() {
        paused = true;
        if (photo.size() > 0) {
            resetPlayer();
        }
        super.onPause();
    }

    /**
     * Turns an absolute path into a file URI. The options passed here replace the defaults set in
     * initImageLoader for this call.
     */
    public void build(String path, ImageView iv) {
        ImageLoader.getInstance().displayImage("file:///" + path, iv,
                new DisplayImageOptions.Builder().build());
    }

    // Notification ================================================================================
    public void showNotification(Context context, String title, String body) {
        Intent intent = new Intent(context, RCHTCHSFTUETHC_Video_Player.class);
        intent.putExtra("path", RCHTCHSFTUETHC_Utils.video_path);
        int notificationId = 1212;
        String channelId = "notification_id";
        String channelDescription = "notification";
        Notification notification;
        Notification.Builder notificationBuilder;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // latest path is the one used.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a channel; creating a channel that already exists is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelDescription, importance);
            notificationBuilder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.drawable.not_icon)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
            notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            notificationBuilder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.not_icon)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
            notification = notificationBuilder.build();

            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.not_icon);
            notificationBuilder.setColor(context.getResources().getColor(android.R.color.black));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.not_icon);
        }
        notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Raises the shared flag before cancelling the tasks, so a step whose background work already
     * finished still sees the flag and does not start the next task.
     */
    public void onBackPressed() {
        cancel = true;
        if (getBitmapTask != null)
            getBitmapTask.cancel(true);
        if (drawBitmapTask != null)
            drawBitmapTask.cancel(true);
        if (saveBitmapTask != null)
            saveBitmapTask.cancel(true);
        super.onBackPressed();
    }


    //============================================================
    class GetBitmapAsync extends AsyncTask<String, String, String> {
        String mPath;

        GetBitmapAsync(String path) {
            mPath = path;
        }

        public void onPreExecute() {
            Log.e("Start", "Detect");
            super.onPreExecute();
        }

        public void onPostExecute(String str) {
            if (!cancel) {
                drawBitmapTask = null;
                drawBitmapTask = new DrawBitmapAsync();
                drawBitmapTask.execute();
            }
            super.onPostExecute(str);
        }

        public String doInBackground(String... strings) {
            if (!cancel) {
                getBitmap(mPath);
            }
            return null;
        }
    }

    /**
     * Draws the overlay off the main thread, then passes the resulting drawBit to SaveBitmap.
     */
    class DrawBitmapAsync extends AsyncTask<String, String, String> {
        public void onPreExecute() {
            super.onPreExecute();
        }

        public void onPostExecute(String str) {
            if (!cancel) {
                saveBitmapTask = null;
                saveBitmapTask = new SaveBitmap(drawBit);
                saveBitmapTask.execute();
            }
            Log.e("End", "Detect");
            super.onPostExecute(str);
        }

        public String doInBackground(String... strings) {
            if (!cancel) {
                DrawBit();
            }
            return null;
        }
    }

    class SaveBitmap extends AsyncTask<String, String, String> {
        Bitmap m_bit;

        SaveBitmap(Bitmap bit) {
            m_bit = bit;
        }

        public void onPreExecute() {
            // The percentage is taken before this frame is saved, for example frame 3 of 40 gives
            // 7%. The value 100 is set only once the last frame has been saved.
            int per = save_cp * 100 / photo.size();
            if (per < 100) {
                progress_seek.setProgress(per);
                txt_per.setText(per + "%");
            }
            Log.e("SaveAsyc", "Start " + save_cp);
            super.onPreExecute();
        }

        public void onPostExecute(String str) {
            // Both bitmaps belong to the frame just finished; the next GetBitmapAsync decodes new
            // ones.
            myBitmap.recycle();
            drawBit.recycle();
            // doInBackground returns text only when the write failed.
            if (str != null) {
                Toast.makeText(RCHTCHSFTUETHC_Create_Video_Activity.this, "Save Failed", Toast.LENGTH_SHORT).show();
            }
            if (!cancel) {
                // Continues while frames remain. After the last one, it clicks done, fills the
                // progress to 100% and shows the first frame.
                if (save_cp < photo.size()) {
                    getBitmapTask = null;
                    getBitmapTask = new GetBitmapAsync(photo.get(save_cp));
                    getBitmapTask.execute();
                } else {
                    done.performClick();
                    progress_seek.setProgress(100);
                    txt_per.setText(100 + "%");
                    build(photo.get(0), image);
                }
            }
            super.onPostExecute(str);
        }

        public String doInBackground(String... strings) {
            if (!isCancelled() && !cancel) {
                String extr = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                // Writes under the frame's own file name in the temp folder, so the edited frame
                // replaces the source file. The old file is deleted first.
                String fle = new File(photo.get(save_cp)).getName();
                File f = new File(extr + File.separator + getString(R.string.temp_folder));
                f.mkdirs();
                File outFile = new File(f, fle);
                if (outFile.exists()) {
                    outFile.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(outFile);
                    // Always writes JPEG at quality 70, whatever the source file's extension.
                    m_bit.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                    fos.close();
                    m_bit.recycle();
                    // Incremented on the background thread; onPostExecute reads the new value
                    // afterwards.
                    save_cp++;
                } catch (Exception e) {
                    Log.e("Save : ", "Failed" + e.toString());
                    // Retrying the same frame would fail again, so the chain stops here.
                    cancel = true;
                    return e.toString();
                }
            }
            return null;
        }
    }

    // Native ad
    private UnifiedNativeAd nativeAd;

    /**
     * Registers the ad's asset views and fills in the headline. setNativeAd is called last,
     * binding the ad to the registered views.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.setNativeAd(nativeAd);
    }

    /**
     * Each loaded ad makes the placeholder visible, destroys the previous ad and replaces the
     * placeholder's children with a newly inflated ad view. A failed load changes nothing.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        frameLayout.setVisibility(View.VISIBLE);
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.cmdaham_ad_unified, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Releases the last loaded native ad together with the screen.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
