package com.dralatix.addfacetovideofacevideoeditor;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

/**
 * Background task that runs the app's ffmpeg binary to join the edited frames (temp%03d.jpg in the
 * temp folder) into a silent video at the given frame rate, then hands that video to
 * RCHTCHSFTUETHC_Create_Video_Activity.AddAudio.
 */
public class RCHTCHSFTUETHC_CreateVideo extends AsyncTask<Void, Void, Boolean> {
    RCHTCHSFTUETHC_Create_Video_Activity mContext;
    String frameRate;
    String temp_path;
    String outputpath;

    public RCHTCHSFTUETHC_CreateVideo(RCHTCHSFTUETHC_Create_Video_Activity context, String frameRate) {
        mContext = context;
        this.frameRate = frameRate;
        temp_path = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/" + context.getString(R.string.temp_folder);
    }

    @Override
    public void onPreExecute() {
        Log.e("RCHTCHSFTUETHC_CreateVideo", "Start");
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The name holds no "temp", since getFromSdcard takes such files for frames. "-y" replaces
        // the previous export's video instead of stopping to ask.
        outputpath = temp_path + "/frames.mp4";
        RCHTCHSFTUETHC_Video_To_Image.runCommand(new String[]{RCHTCHSFTUETHC_Video_To_Image.getFFmpeg(mContext), "-y", "-framerate", frameRate, "-i", temp_path + "/temp%03d.jpg", "-pix_fmt", "yuv420p", "-preset", "ultrafast", outputpath});
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        Log.e("RCHTCHSFTUETHC_CreateVideo", "End");
        mContext.AddAudio(outputpath);
        super.onPostExecute(result);
    }
}
