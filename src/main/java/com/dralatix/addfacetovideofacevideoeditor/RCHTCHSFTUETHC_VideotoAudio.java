/*
 * Extracts a video's audio track to an MP3 with the bundled ffmpeg binary on a background thread.
 * doInBackground makes sure the app folder exists, builds the output path, stores it in
 * RCHTCHSFTUETHC_Utils.music_path, removes any older file and then runs ffmpeg, draining its log
 * and waiting for exit as RCHTCHSFTUETHC_Video_To_Image does.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RCHTCHSFTUETHC_VideotoAudio extends AsyncTask<Void, Void, Boolean> {
    String inputVideo;
    Context mContext;
    String folder_path;
    File filePath;
    String outputpath;

    public RCHTCHSFTUETHC_VideotoAudio(Context context, String inputVideo) {
        mContext = context;
        this.inputVideo = inputVideo;
        folder_path = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name);

    }

    public static boolean isProcessCompleted(Process process) {
        if (process == null) return true;
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    @Override
    public void onPreExecute() {
        Log.e("Audio", "Start");
        super.onPreExecute();
    }


    @Override
    public Boolean doInBackground(Void... voids) {
        filePath = new File(folder_path);
        if (!filePath.exists()) {
            // mkdir creates only this folder, not the .temp subfolder the output path uses.
            filePath.mkdir();
        }
        outputpath = filePath + File.separator + ".temp/sound.mp3";
        // The path is published before the file exists, so readers get it even while ffmpeg is
        // still writing.
        RCHTCHSFTUETHC_Utils.music_path = outputpath;
        File dest = new File(outputpath);
        // An existing file is removed because ffmpeg without -y asks before overwriting and would
        // wait for an answer.
        if (dest.exists()) {
            dest.delete();
        }

        getFFmpeg(mContext);
        Process exe = null;
        try {
            // -map a keeps only audio streams and -q:a 0 asks for the highest variable-bitrate
            // audio quality.
            exe = Runtime.getRuntime().exec(new String[]{getFFmpeg(mContext), "-i", inputVideo, "-q:a", "0", "-map", "a", "-preset", "ultrafast", outputpath});
            // ffmpeg's log is read to its end, so a full pipe never blocks it.
            while (exe.getErrorStream().read() != -1) {}
            while(!isProcessCompleted(exe)){}
            return true;
        } catch (IOException e) {
            Log.e("ERROR_", e.toString());
        } finally {
            destroyProcess(exe);
        }
        // true is returned after an IOException as well.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        Log.e("Audio", "End");
        super.onPostExecute(result);
    }

    public String getFFmpeg(Context mContext) {
        File ffmpegFile = new File(getFilesDirectory(mContext).getAbsolutePath(), "ffmpeg");
        return ffmpegFile.getAbsolutePath();
    }

    public File getFilesDirectory(Context mContext) {
        return mContext.getFilesDir();
    }

}
