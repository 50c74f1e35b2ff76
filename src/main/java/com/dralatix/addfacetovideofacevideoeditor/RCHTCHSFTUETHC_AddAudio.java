package com.dralatix.addfacetovideofacevideoeditor;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Background task that runs the app's ffmpeg binary to put the theme's sound on the joined video
 * and write the saved video, then announces it and opens the player through
 * RCHTCHSFTUETHC_Create_Video_Activity.
 */
public class RCHTCHSFTUETHC_AddAudio extends AsyncTask<Void, Void, Boolean> {
    RCHTCHSFTUETHC_Create_Video_Activity mContext;
    String videoPath, start, audioPath, duration, outputPath;

    public RCHTCHSFTUETHC_AddAudio(RCHTCHSFTUETHC_Create_Video_Activity context, String videoPath, String start, String audioPath, String duration, String outputPath) {
        mContext = context;
        this.videoPath = videoPath;
        this.start = start;
        this.audioPath = audioPath;
        this.duration = duration;
        this.outputPath = outputPath;
    }

    @Override
    public void onPreExecute() {
        Log.e("RCHTCHSFTUETHC_AddAudio", "Start");
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The picture is copied as it is; the sound is cut from start (seconds) for duration
        // seconds.
        RCHTCHSFTUETHC_Video_To_Image.runCommand(new String[]{RCHTCHSFTUETHC_Video_To_Image.getFFmpeg(mContext), "-y", "-i", videoPath, "-ss", start, "-t", duration, "-i", audioPath, "-map", "0:v", "-map", "1:a", "-c:v", "copy", outputPath});
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        Log.e("RCHTCHSFTUETHC_AddAudio", "End");
        // The notification's tap opens RCHTCHSFTUETHC_Utils.video_path, so it names the new video
        // first.
        RCHTCHSFTUETHC_Utils.video_path = outputPath;
        mContext.showNotification(mContext, mContext.getString(R.string.app_name), "Your video is saved");
        mContext.Complete(outputPath);
        super.onPostExecute(result);
    }
}
