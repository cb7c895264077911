/*
 * Captures a view as a bitmap and writes bitmaps as PNG files, either to the public DCIM directory
 * or to a screenShort folder under the app's external files directory. It then broadcasts the file
 * to the media scanner. getLocalFile and getDCIMFile rebuild the same paths that
 * saveBitmapToSdCard writes to, so a saved file can be found again by its name.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏工具壳子
 *
 */

public class ScreenShotUtil {


    /**
     * 获取视图的截图,转为Bitmap对象
     *
     * @param view 截图的视图
     * @return Bitmap对象
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        final boolean drawingCacheEnabled = true;
        view.setDrawingCacheEnabled(drawingCacheEnabled);
        view.buildDrawingCache(drawingCacheEnabled);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            // The cache is copied before caching is turned off, so the returned bitmap does not
            // depend on the view's cache. When the cache came back null, caching is left enabled.
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * @param context  上下文
     * @param bitmap   Bitmap对象
     * @param fileName 文件名称,不包括文件格式后缀
     * @return boolean true:保存成功,false:保存失败
     */
    public static boolean saveBitmapToSdCard(Context context, Bitmap bitmap, String fileName, boolean isDCIM) {
        boolean result = false;
        String status = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing is written, false is returned, and the
        // bitmap is not recycled.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String dictory;
            if (isDCIM) {
                dictory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM;
            } else {
                dictory = context.getExternalFilesDir(null).getAbsolutePath() + "/screenShort/";
            }
            File dirFile = new File(dictory); //directory文件夹不存在就创建
            // mkdir creates only the last directory level and its result is not checked. A failure
            // shows up as a FileNotFoundException when the stream is opened.
            if (!dirFile.exists())
                dirFile.mkdir();
            File myCaptureFile = new File(dictory + File.separator + fileName + ".png");
            if (myCaptureFile.exists()) {
                // An existing file with the same name is removed first, so the new PNG replaces
                // it.
                myCaptureFile.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(myCaptureFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    // The stream is closed even if compress or flush throws.
                    fileOutputStream.close();
                }
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(myCaptureFile);
                mediaScanIntent.setData(contentUri);
                // The scan-file broadcast carries the file URI so the media scanner indexes the
                // new image.
                context.sendBroadcast(mediaScanIntent);
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                // Runs after both success and failure, so the caller's bitmap is recycled and must
                // not be used after this call.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

        }
        return result;
    }

    public static String getLocalFile(Context context, String name) {
        String dictory = context.getExternalFilesDir(null).getAbsolutePath() + "/screenShort/";
        return dictory + File.separator + name + ".png";
    }

    public static String getDCIMFile(Context context, String name) {
        String status = Environment.getExternalStorageState();
        String dictory = "";
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            dictory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM;

        }
        // When storage is not mounted, the directory part is empty and the result is just the
        // separator followed by name.png.
        return dictory + File.separator + name + ".png";
    }


}
