/*
 * Turns views into bitmaps and saves them as PNG files. Views not yet on screen can first be sized
 * with layoutViewSize or layoutViewOffScreen, which measure and lay them out so the capture
 * methods have pixels to draw. Captures come either from the view's drawing cache (copied, or
 * composited on white) or from drawing into a bitmap that is then halved. saveBitmapToFile writes
 * one to DCIM or the app's external files directory and asks the media scanner to index it.
 */
package app.util9;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util6.ScreenUtils;

/**
 * 视图截图工具类
 */
public class ScreenshotUtil {

    /**
     * 获取视图截图(从缓存生成)
     */
    public static Bitmap captureViewCache(View view) {
        // The cache must be enabled and built before getDrawingCache returns a bitmap; a build
        // failure yields null.
        view.setDrawingCacheEnabled(true);
        try {
            view.buildDrawingCache(true);
        }catch(Exception e){
            return null;
        }

        Bitmap bitmap = view.getDrawingCache(true);
        if(bitmap != null) {
            // Copies the cache because destroyDrawingCache below releases the view-owned bitmap.
            bitmap = Bitmap.createBitmap(bitmap);
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
        return null;
    }

    /**
     * 获取视图截图白底
     */
    public static Bitmap captureViewWithWhiteBg(View view) {
        view.setDrawingCacheEnabled(true);
        try {
            view.buildDrawingCache(true);
        }catch(Exception e){
            return null;
        }

        final Bitmap sourceView = view.getDrawingCache(true);
        if(sourceView != null)
        {
            // Same size as the cache, filled opaque white first so transparent pixels in the view
            // come out white.
            Bitmap bitmap = Bitmap.createBitmap(sourceView.getWidth(),sourceView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(sourceView, 0, 0, null);
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
        return null;
    }

    /**
     * 获取视图截图并缩放
     */
    public static Bitmap captureViewScaled(View v) {
        Bitmap screenshot;
        // The view needs a non-zero width and height, since createBitmap rejects zero sizes;
        // 1080×1920 ends up 540×960 after the 0.5 scale with filtering.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        v.draw(canvas);

        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(screenshot, 0, 0,screenshot.getWidth(),screenshot.getHeight(), matrix, true);
        return bitmap;
    }

    public static String getDcimImagePath(Context context, String fileName) {
        String dir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir=sd.getAbsolutePath();
        }
        // With no mounted external storage the directory stays empty, giving "/name.png".
        return dir + File.separator + fileName + ".png";
    }

    public static String getScreenShotPath(Context context, String fileName) {
        // Builds the same private path that saveBitmapToFile writes to when isSavePublic is false;
        // no directory is created here.
        String dir = context.getExternalFilesDir(null).getAbsolutePath() + "/screenShort/";
        return dir + File.separator + fileName + ".png";
    }

    /**
     * 重新布局视图并根据实际测量大小对视图进行测量
     */
    private static void layoutMeasured(View v, int w, int h) {
        // Lays out once at the target size, measures exactly at w×h, then lays out again at the
        // measured size, so a following draw uses the measured bounds.
        v.layout(0, 0, w, h);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

    }

    /**
     * 将视图布局到屏幕外
     */
    private static void layoutOffScreen(View v, int w, int h) {
        // Places the view one screen width left of the origin: with a 1080 px screen and w 500,
        // left is -1080 and right -580.
        v.layout(-ScreenUtils.getInstance().getScreenWidth(), 0, -ScreenUtils.getInstance().getScreenWidth() + w, h);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(-ScreenUtils.getInstance().getScreenWidth(), 0, -ScreenUtils.getInstance().getScreenWidth() + v.getMeasuredWidth(), v.getMeasuredHeight());

    }

    public static void layoutViewSize(View v, int w, int h) {
        if(v == null){
            return;
        }

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, h);
        // Params are only set when the view has none; layout always uses the w and h arguments,
        // even if existing params differ.
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(p);
        }
        // The w and h are passed on as pixel sizes and are encoded as MeasureSpecs inside
        // layoutMeasured.
        layoutMeasured(v, p.width, p.height);
    }

    public static void layoutViewOffScreen(View v, int w, int h) {
        if(v == null){
            return;
        }

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, h);
        if(v.getLayoutParams() == null){
            v.setLayoutParams(p);
        }
        layoutOffScreen(v, p.width, p.height);
    }

    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, String fileName, boolean isSavePublic) {
        boolean result = false;
        if (bitmap == null || context == null) {
            return false;
        }

        String dir = "";
        // Nothing is written unless external storage is mounted. On that path, as on the
        // null-files-dir return, the bitmap is not recycled.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (isSavePublic) {
                File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                dir=sd.getAbsolutePath();
            } else {
                if (context.getExternalFilesDir(null) == null) {
                    return false;
                }

                dir = context.getExternalFilesDir(null).getAbsolutePath() + "/screenShort/";
            }

            File file = new File(dir);
            if (!file.exists()) {
                file.mkdir();
            }

            File imageFile =  new File(dir + File.separator + fileName + ".png");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    // PNG is lossless, so the quality value 80 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);

                    fos.flush();
                } finally {
                    fos.close();
                }

                // 最后通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(imageFile);
                intent.setData(uri);
                context.sendBroadcast(intent);
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Once the try is reached the bitmap is recycled whether or not the write
                // succeeded, so callers must not use it afterwards.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        return result;
    }

}
