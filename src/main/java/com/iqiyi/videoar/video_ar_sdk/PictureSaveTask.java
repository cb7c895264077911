/*
 * Writes a Bitmap to a file on a worker thread and reports the outcome as a small JSON string
 * through an optional callback. The image format comes from the file extension: png or webp,
 * otherwise JPEG, always at quality 100. The bitmap is recycled after a completed write. run
 * clears the shared static saving flag before notifying the callback; setting the flag to true is
 * left to the caller.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureSaveTask implements Runnable {

    private final File file;
    private Bitmap bitmap;

    /**
     * Static and volatile, so one flag is shared by every instance and its writes are visible
     * across threads.
     */
    private static volatile boolean saving = false;

    public static void setSaving(boolean v){
        saving = v;
    }

    public static boolean isSaving(){
        return saving;
    }
    public PictureSaveTask(File file, Bitmap bitmap1){
        this.file = file;
        this.bitmap = bitmap1;
    }


    /**
     * Never throws for file errors: FileNotFoundException and IOException become a
     * take_picture_fail string, and success yields take_picture_success with the file path.
     */
    private String saveBitmap(){
        String f_path = "";
        if (bitmap == null){
            LogUtil.LogI(TAG, "bitmap from GL is null");
            return "{\"take_picture_fail\":\"read from gl failed!\"}";
        }
        String path = file.getPath();
        // Paths shorter than three characters are reported as "path is null", the same as a null
        // path.
        if (path != null && path.length() >= 3){
            Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
            // The old file is deleted first, so the exists check after the write reflects this
            // write only.
            if (file.exists()){
                file.delete();
            }

            try {
                // Takes the text after the last dot and compares it ignoring case, so
                // "/sdcard/x.PNG" selects PNG. With no dot, lastIndexOf gives -1, the whole path
                // becomes the extension, and JPEG is used.
                String ext = path.substring(path.lastIndexOf(".") + 1);
                if (ext.equalsIgnoreCase("png")){
                    cf = Bitmap.CompressFormat.PNG;
                }else if (ext.equalsIgnoreCase("webp")){
                    cf = Bitmap.CompressFormat.WEBP;
                }
                FileOutputStream out = new FileOutputStream(file);
                boolean compressed;
                try {
                    compressed = bitmap.compress(cf, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Reached only when compress, flush and close did not throw; after this the bitmap
                // cannot be drawn or saved again.
                bitmap.recycle();
                // Success needs both a successful compress and the file existing after the write.
                if(compressed && file.exists()){
                    f_path = file.toString();
                    f_path = "{\"take_picture_success\":\"" + f_path + "\"}";
                }else{
                    f_path = "{\"take_picture_fail\":\"no write permission or storage is full!\"}";
                }
            } catch (FileNotFoundException e) {
                LogUtil.LogI(TAG, e.toString());
                f_path = "{\"take_picture_fail\":\"" + e.toString() + "\"}";
            } catch (IOException e) {
                LogUtil.LogI(TAG, e.toString());
                f_path = "{\"take_picture_fail\":\"" + e.toString() + "\"}";
            }
        } else {
            LogUtil.LogI(TAG, "path is null");
            f_path = "{\"take_picture_fail\":\"path is null!\"}";
        }
        return f_path;
    }

    public interface PictureSaveCallback{
        void OnStats(String stats);
    }

    private  PictureSaveCallback callback = null;

    public void setCallback(PictureSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flag is cleared only after the save returns, so isSaving stays true until the file
        // is closed.
        String msg = saveBitmap();
        setSaving(false);
        if (callback != null){
            callback.OnStats(msg);
        }
    }

    public static final String TAG = "video_ar_sdk.PictureSaveTask";
}
