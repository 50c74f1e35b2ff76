/*
 * Runs a bundled ffmpeg binary on a background thread to split a video into numbered JPEG frames
 * under the app's folder on external storage, then hands control back to the calling screen. The
 * constructor fixes that folder from the app name; doInBackground starts the process, drains its
 * error stream and spins on isProcessCompleted until it exits, and destroyProcess cleans up.
 * onPostExecute casts the context to RCHTCHSFTUETHC_Create_Video_Activity and calls getFromSdcard,
 * so the task must be created with that activity. runCommand reuses the same start, drain and wait
 * steps for any command array.
 */
package com.dralatix.addfacetovideofacevideoeditor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RCHTCHSFTUETHC_Video_To_Image extends AsyncTask<Void, Void, Boolean> {

    String inputVideo;
    Context mContext;
    String folder_path;

    public RCHTCHSFTUETHC_Video_To_Image(Context context, String inputVideo) {
        mContext = context;
        this.inputVideo = inputVideo;
        folder_path = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name);

    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, which maps
     * to false; a null process counts as done, so wait loops end when exec failed.
     */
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

    /**
     * Runs a command, such as an ffmpeg call of the export tasks, and waits until it ends.
     */
    public static void runCommand(String[] command) {
        Process exe = null;
        try {
            exe = Runtime.getRuntime().exec(command);
            while (exe.getErrorStream().read() != -1) {}
            while(!isProcessCompleted(exe)){}
        } catch (IOException e) {
            Log.e("ERROR_", e.toString());
        } finally {
            destroyProcess(exe);
        }
    }

    @Override
    public void onPreExecute() {
        Log.e("RCHTCHSFTUETHC_Video_To_Image", "Start");
        super.onPreExecute();
    }


    @Override
    public Boolean doInBackground(Void... voids) {

        Process exe = null;
        try {
            // The output pattern temp%03d.jpg numbers frames temp001.jpg, temp002.jpg and so on;
            // -vsync 0 passes frames through without dropping or duplicating them.
            exe = Runtime.getRuntime().exec(new String[]{getFFmpeg(mContext), "-i", inputVideo, "-vsync", "0", "-preset", "ultrafast", folder_path + "/" + mContext.getString(R.string.temp_folder) + "/temp%03d.jpg"});
            // ffmpeg's log is read to its end, so a full pipe never blocks it.
            while (exe.getErrorStream().read() != -1) {}
            while(!isProcessCompleted(exe)){}
            return true;
        } catch (IOException e) {
            Log.e("ERROR_", e.toString());
        } finally {
            destroyProcess(exe);
        }
        // true is returned both after a normal exit and after an IOException.
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        Log.e("RCHTCHSFTUETHC_Video_To_Image", "End");

        ((RCHTCHSFTUETHC_Create_Video_Activity) mContext).getFromSdcard();
        super.onPostExecute(result);
    }

    public static String getFFmpeg(Context mContext) {
        File ffmpegFile = new File(getFilesDirectory(mContext).getAbsolutePath(), "ffmpeg");
        return ffmpegFile.getAbsolutePath();
    }

    public static File getFilesDirectory(Context mContext) {
        return mContext.getFilesDir();
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
