/*
 * Plays a finished video full screen, taking its path from the "path" intent extra or else from
 * RCHTCHSFTUETHC_Utils.video_path, and offers play/pause, share, delete and back. onCreate wires
 * the buttons, starts playback and starts seekUpdation, which re-posts itself through seekHandler
 * every 10 ms to update the seek bar and time labels until onDestroy removes the callback. A frame
 * grabbed in onCreate is kept in bitmap so onPause can show it behind the paused video. Share,
 * delete and back show the interstitial first when it is loaded and run their action from its
 * close listener, or run it at once otherwise.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RCHTCHSFTUETHC_Video_Player extends Activity
{
    VideoView bg_video;

    ImageView share, delete, back, play_pause;
    TextView title, start_time, end_time;
    Typeface font;
    /**
     * Path of the video that is played, shared, deleted and probed for a frame; set once in
     * onCreate.
     */
    String new_url;
    RelativeLayout unt, center_lay;
    LinearLayout play_lay;
    SeekBar player_seek;
    int width, height;
    /**
     * Frame shown as the video view's background in onPause; stays null if the frame grab in
     * onCreate throws.
     */
    Bitmap bitmap;
    InterstitialAd interstitialAd;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rchtchsftuethc_activity_video__player);
        // Runs first so interstitialAd is non-null before any click handler or onBackPressed calls
        // isLoaded on it.
        loadInterstitial();

        // Screen size in pixels; only width is read later, for the bottom bar height in setLayout.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bg_video = findViewById(R.id.bg_video);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        unt = findViewById(R.id.unt);
        center_lay = findViewById(R.id.center_lay);
        play_lay = findViewById(R.id.play_lay);

        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        play_pause = findViewById(R.id.play_pause);
        player_seek = findViewById(R.id.player_seek);

        new_url = getIntent().getStringExtra("path");

        if(new_url == null)
        {
            new_url = RCHTCHSFTUETHC_Utils.video_path;
        }

        bg_video.setVideoPath(new_url);

        // On completion the icon goes back to play, the bar to 0, and playback restarts, so the
        // video loops.
        bg_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion (MediaPlayer mp)
            {
                play_pause.setImageResource(R.drawable.play_btn);
                player_seek.setProgress(0);
                bg_video.start();
            }
        });

        // seekUpdation is started once here and keeps rescheduling itself from then on.
        bg_video.start();
        seekUpdation();

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if(interstitialAd.isLoaded())
                {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(new_url).getAbsolutePath()));
                            startActivity(Intent.createChooser(shareIntent, "Share Video"));
                        }
                    });
                    interstitialAd.show();
                }
                else
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(new_url).getAbsolutePath()));
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));

                }

            }
        });

        play_pause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Clears the frame that onPause set as background, which would otherwise cover the
                // playing video.
                bg_video.setBackgroundDrawable(null);
                if(bg_video.isPlaying())
                {
                    bg_video.pause();
                    play_pause.setImageResource(R.drawable.play_btn);
                }
                else
                {
                    bg_video.start();
                    play_pause.setImageResource(R.drawable.pause_btn);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Calling onPause directly pauses playback, shows the saved frame and resets the
                // icon while the dialog is up.
                onPause();
                final Dialog dialog = new Dialog(RCHTCHSFTUETHC_Video_Player.this);
                dialog.setContentView(R.layout.rchtchsftuethc_delete_popup);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout mainLayout = dialog.findViewById(R.id.mainLayout);
                ImageView yes = dialog.findViewById(R.id.yes);
                ImageView no = dialog.findViewById(R.id.no);
                // Sizes scale from a 1080x1920 design with integer division: on a 720x1280 screen
                // the buttons are 192*720/1080 = 128 by 74*1280/1920 = 49 px, and the box below is
                // 554 by 207 px.
                LinearLayout.LayoutParams yp = new LinearLayout.LayoutParams(((192 * getResources().getDisplayMetrics().widthPixels) / 1080), ((74 * getResources().getDisplayMetrics().heightPixels) / 1920));
                yp.gravity = Gravity.CENTER;
                yes.setLayoutParams(yp);
                no.setLayoutParams(yp);

                RelativeLayout.LayoutParams mp = new RelativeLayout.LayoutParams(((831 * getResources().getDisplayMetrics().widthPixels) / 1080), ((311 * getResources().getDisplayMetrics().heightPixels) / 1920));
                mainLayout.setLayoutParams(mp);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();

                        // The toast appears only when File.delete returns true; the screen is left
                        // either way.
                        if((new File(new_url).delete()))
                        {
                            Toast.makeText(RCHTCHSFTUETHC_Video_Player.this, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                        onBackPressed();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                if (interstitialAd.isLoaded()){
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            dialog.show();
                        }
                    });
                    interstitialAd.show();
                }
                else {
                    dialog.show();
                }

            }
        });

        unt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {

            }
        });

        try
        {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(new_url);
            // getFrameAtTime takes microseconds, so 1000 asks for the frame near the first
            // millisecond.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1000);
            mediaMetadataRetriever.release();
        }
        catch (Exception e){
            e.toString();
        }

        setLayout();
    }

    @Override
    public void onPause(){
        bg_video.pause();
        // Shows the saved frame over the paused view; the play/pause handler clears it again on
        // resume.
        bg_video.setBackgroundDrawable(new BitmapDrawable(bitmap));
        play_pause.setImageResource(R.drawable.play_btn);
        super.onPause();
    }

    public void setLayout ()
    {
        // Same 1080x1920 scaling: the three icons are 80x80 px on that screen and the play/pause
        // button 129x129 px.
        RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(((80 * getResources().getDisplayMetrics().widthPixels) / 1080), ((80 * getResources().getDisplayMetrics().heightPixels) / 1920));
        back.setLayoutParams(bp);
        delete.setLayoutParams(bp);
        share.setLayoutParams(bp);

        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(((129 * getResources().getDisplayMetrics().widthPixels) / 1080), ((129 * getResources().getDisplayMetrics().heightPixels) / 1920));
        play_pause.setLayoutParams(pp);

        // Bar height scales from width only: 160 px at 1080 wide, 106 px at 720 wide.
        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((160 * width) / 1080));
        plp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        play_lay.setLayoutParams(plp);

        player_seek.setThumb(new BitmapDrawable(getResources(), RCHTCHSFTUETHC_MainActivity.createThumb(BitmapFactory.decodeResource(getResources(), R.drawable.thumb))));
    }

    public void seekUpdation ()
    {
        // Max is reset on every tick, so the bar follows whatever duration the view reports at
        // that moment.
        player_seek.setMax(bg_video.getDuration());

        // Formats mm:ss; for 125000 ms, toMinutes gives 2 and toSeconds gives 125, minus 120
        // leaves 5, so the label reads 02:05.
        start_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(bg_video.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(bg_video.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bg_video.getCurrentPosition()))));
        end_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(bg_video.getDuration()), TimeUnit.MILLISECONDS.toSeconds(bg_video.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bg_video.getDuration()))));
        player_seek.setProgress(bg_video.getCurrentPosition());

        // Reschedules itself through run every 10 ms; the loop stops only when onDestroy removes
        // run.
        seekHandler.postDelayed(run, 10);
    }

    Runnable run = new Runnable()
    {
        @Override
        public void run ()
        {
            seekUpdation();
        }
    };

    /**
     * Created with the activity on the main thread, so run and seekUpdation execute on the UI
     * thread.
     */
    Handler seekHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Stops the refresh, which would otherwise go on after the screen is gone.
        seekHandler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();

        // stopPlayback and finish run after the ad is closed, or straight away when no ad is
        // ready.
        if(interstitialAd.isLoaded()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    bg_video.stopPlayback();
                    finish();
                }
            });
            interstitialAd.show();
        }
        else {
            bg_video.stopPlayback();
            finish();
        }


    }

    /**
     * The ad request comes from ConsentSDK.getAdRequest; show is called only after isLoaded
     * returns true.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

}
