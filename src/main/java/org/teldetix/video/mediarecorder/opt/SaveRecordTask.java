/*
 * Copies the recorded temp video to a chosen folder on a background thread, then saves the cover
 * bitmap and raises a save event. doInBackground streams the file through a 16 KiB buffer and
 * publishes percentages, which onProgressUpdate writes into the progress dialog. onPostExecute or
 * onCancelled then dismisses that dialog and reports success or failure to the ImplCallBack. A
 * null result means failure, and every early return in doInBackground yields null. Cancellation
 * goes through cancel(), which sets a volatile flag that the copy loop checks on each pass and
 * also cancels the AsyncTask, so onCancelled runs instead of onPostExecute.
 */
package org.teldetix.video.mediarecorder.opt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.teldetix.video.R;
import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.teldetix.video.mediarecorder.mvp.MediaRecordPresentImpl;
import logging.DebugLog;
import org.velreren.android.corejar.player.ExchangeController;

public class SaveRecordTask extends AsyncTask<KaraOkExtra, Integer, KaraOkExtra> {
    private Dialog progressDialog;
    private ImplCallBack callback;
    private Context appContext;
    private byte[] buffer;
    /**
     * Written on the calling thread by cancel() and read on the worker thread inside the copy
     * loop, hence volatile.
     */
    private volatile boolean cancelled = false;
    /**
     * Event code passed to ExchangeController.doEvent after a successful save, with the saved
     * KaraOkExtra as the payload.
     */
    public static final int CARTOON_KARAOK_EVENT_SAVE = 5001;

    public SaveRecordTask(Context appContext, Dialog progressDialog, ImplCallBack callback) {
        // Only the application context is kept; it is used just for the progress string lookup.
        this.appContext = appContext.getApplicationContext();
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    /**
     * Runs on the UI thread. values[0] is a percentage from 0 to 100 that is formatted into
     * tips_message_savefile_progress and shown in the dialog's dialog_msg view, so the dialog must
     * contain that view.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        ((TextView) progressDialog.findViewById(R.id.dialog_msg)).setText(appContext.getString(R.string.tips_message_savefile_progress, values[0]));
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(KaraOkExtra result) {
        progressDialog.dismiss();
        // A null result comes from any failed path in doInBackground. A non-null one is params[0],
        // returned only after both the copy and the thumbnail succeed.
        if (result == null) callback.onFailed();
        else callback.onSucceed();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled(KaraOkExtra result) {
        // Reached after cancel(). The dialog is still dismissed and a failure is reported, so the
        // callback hears one outcome either way.
        progressDialog.dismiss();
        callback.onFailed();
        super.onCancelled(result);
    }

    @Override
    protected KaraOkExtra doInBackground(KaraOkExtra... params) {
        // Resets the flag at the start of the run; only params[0] is ever used.
        cancelled = false;
        publishProgress(0);
        // The source is always the shared temp recording path rather than anything in params; the
        // destination is fileDir joined with name.
        String src_file_path = MediaRecordPresentImpl.temp_video_src;
        String dest_file_path = params[0].fileDir + "/" + params[0].name;
        File sourFile = new File(src_file_path);
        File destFile = new File(dest_file_path);
        buffer = new byte[16 * 1024];
        // A missing temp file fails at once, before any destination file is created.
        if (!sourFile.exists()) {
            DebugLog.log("SaveRecordTask", "doInBackground #", "temp 文件不存在！");
            return null;
        }
        // Parent folders and an empty destination file are created up front. An existing
        // destination is not rejected here; the FileOutputStream below truncates it.
        if (!destFile.exists()) {
            File destDir = new File(destFile.getParent());
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            // Waits half a second before copying; an interrupt is only printed and the copy still
            // proceeds.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The length is read once and used as the progress denominator. An empty source
            // reaches end of stream on the first read, so the division below is never done for it.
            long totalSize = sourFile.length();
            DebugLog.log("SaveRecordTask", "doInBackground #", "totalSize = " + totalSize);
            int bufferRead = 0;
            int cacheSize = 0;
            long lastTime = System.currentTimeMillis();
            long sumRead = 0;
            inputStream = new FileInputStream(src_file_path);
            outputStream = new FileOutputStream(dest_file_path);
            while (true) {
                DebugLog.log("SaveRecordTask", "doInBackground #", "bufferRead = " + bufferRead);
                // Checked before every read, so a cancel stops the copy within one buffer of work.
                // The partial destination is then deleted.
                if (cancelled) {
                    inputStream.close();
                    outputStream.close();
                    destFile.delete();
                    return null;
                }
                bufferRead = inputStream.read(buffer, cacheSize, buffer.length - cacheSize);
                // At end of stream, any bytes still cached below 16 KiB are written, 100 is
                // published, and both streams are closed before leaving the loop.
                if (bufferRead == -1) {
                    if (cacheSize > 0)
                        outputStream.write(buffer, 0, cacheSize);
                    publishProgress(100);
                    inputStream.close();
                    outputStream.close();
                    break;
                }
                sumRead += bufferRead;
                //合并写入
                if ((bufferRead + cacheSize) < buffer.length) {
                    // Reads keep appending after the cached bytes until the buffer is full. For
                    // example, reads of 6000 and then 5000 bytes leave cacheSize at 11000 with
                    // nothing written yet.
                    cacheSize += bufferRead;
                } else {
                    // Each read fills the buffer after the cached bytes, so the whole 16 KiB buffer
                    // is written once it is full.
                    outputStream.write(buffer, 0, buffer.length);
                    cacheSize = 0;
                }
                //回调进度
                long currTime = System.currentTimeMillis();
                // Progress is published at most every 500 ms; with totalSize 1,000,000 and sumRead
                // 250,000 it reports 25.
                if ((currTime - lastTime) >= 500) {
                    long progress = 100 * sumRead / totalSize;
                    DebugLog.log("SaveRecordTask", "doInBackground #", "sumRead = " + sumRead);
                    DebugLog.log("SaveRecordTask", "doInBackground #", "Progress = " + progress);
                    publishProgress(Long.valueOf(progress).intValue());
                    lastTime = currTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any open, read, write or close failure closes both streams, ignoring further close
            // errors, and fails the task; the partial destination file is not deleted on this
            // path.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            return null;
        }
        // The temp recording is deleted before the thumbnail is written. A thumbnail failure
        // therefore still returns null even though the copied video remains at the destination.
        if (!cancelled) {
            sourFile.delete();
            // 添加事件，保存封面图
            if (!saveThumbnail(params[0])) {
                return null;
            }
            // Only reached when both the copy and the thumbnail succeed.
            ExchangeController.getInstance().doEvent(CARTOON_KARAOK_EVENT_SAVE, null, params[0]);
        } else {
            destFile.delete();
            return null;
        }
        return params[0];
    }


    /**
     * Sets the flag before cancelling with mayInterruptIfRunning false. The worker thread is
     * therefore not interrupted and stops only at the loop's next flag check.
     */
    public void cancel() {
        cancelled = true;
        super.cancel(false);
    }

    /**
     * Returns true when the extra has no thumbnail, so a missing bitmap does not fail the save.
     * Otherwise any file at localPicUri is replaced by a PNG, whose encoder ignores the quality
     * argument, and open or write errors return false.
     */
    private boolean saveThumbnail(KaraOkExtra params) {
        Bitmap bm = params.getVideoThumbnail();
        if (null != bm) {
            File file = new File(params.localPicUri);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Used only on the exception path; null streams are skipped and a close error is printed and
     * ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives exactly one of these two calls per finished or cancelled run, on the UI thread.
     */
    public interface ImplCallBack {
        void onSucceed();

        void onFailed();
    }

}
