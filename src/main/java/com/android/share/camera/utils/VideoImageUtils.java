/*
 * Static helpers for a video editing flow: screen metrics, a per-video working folder for decoded
 * frame files, a little-endian binary format for frame counts and times, bitmap decoding, scaling
 * and center cropping, saving bitmaps, and registering images with MediaStore. getDecodeFileDir
 * turns a video path into a folder name and creates it, and createNoMediaFile and
 * deleteDecodeFileDir both call it, so all three resolve the same folder. generateImageTimes
 * produces the time points that writeDecode2File appends after a count through convertInt2Byte;
 * convertByte2Int and convert2Int read that byte order back. The image decoders first read only
 * the bounds, pick a sample size from them, then decode pixels. No mutable state is shared.
 */
package com.android.share.camera.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Function : 关于图片的操作类
 * <p>
 * for video edit capture deocde'file
 * <p>
 * 1、获取屏幕宽度 高度
 * 2、将图片缩小 或者放大在某个区域内
 * 3、检查文件夹是否存在，不存在就创建
 * 4、创建文件夹 名字为当前视频的倒数 “视频文件名”_tmp
 * 5、获取最大的解码图片的大小
 * 6、将图片内容放在文件夹中
 */
public class VideoImageUtils {

    private static final String TAG = VideoImageUtils.class.getSimpleName();

    private static final String TIME_PATTERN = "yyyy_MMdd_HHmmss";
    /**
     * Cap on the longer side used by getScaledWidthAndHeight; the width cap applies to landscape
     * input and the height cap to everything else.
     */
    public static final float MAX_SCALE_WIDTH = 2000F;
    public static final float MAX_SCALE_HEIGHT = 2000F;

    /**
     * Root of primary external storage, whether or not it is currently mounted; getSdCardPath
     * builds on it.
     */
    public static String getSdAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Each screen getter fills a fresh DisplayMetrics from the activity's default display, so the
     * values follow the window's current orientation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static float getScreenDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static int getStatusbarHeight(Activity activity) {
        int statusHeight = 0;
        try {
            // Loads the internal dimension resource class by name, reads its status_bar_height
            // field as a resource id, then resolves that id to pixels with the activity's
            // resources; any failure along the way (class or field missing, access denied) is
            // caught and 0 is returned.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    private static boolean isSDCardExists() {
        // Only the fully mounted state counts; a read-only mount returns false, so the app files
        // folder is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private static String getSdCardPath() {
        String path = getSdAbsolutePath();
        int index = path.length() - 1;
        // Appends a separator when the root lacks one, so "/storage/emulated/0" becomes
        // "/storage/emulated/0/" and plain string concatenation then forms a valid child path.
        if (index > 0 && !path.substring(index).equals(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }


    /**
     * Besides computing the name, this creates the folder, so even the delete path below will
     * create it before removing it.
     */
    public static String getDecodeFileDir(Context context, String videoFileName) {
        if (null == videoFileName || videoFileName.isEmpty()) {
            return null;
        }
        // The name must contain a dot, otherwise substring(0, -1) throws; "/sdcard/DCIM/clip.mp4"
        // gives "/sdcard/DCIM/clip".
        String baseDir = videoFileName.substring(0, videoFileName.lastIndexOf("."));
        // Keeps the last segment together with its leading slash, so "/sdcard/DCIM/clip" gives
        // "/clip"; a name with no slash makes substring(-1) throw.
        String tmpDir = baseDir.substring(baseDir.lastIndexOf("/"), baseDir.length());

        String name = null;

        // With storage mounted the folder is "<storage root>/IQIYI/LightEdit/clip_tmp", otherwise
        // "<app files dir>/clip_tmp".
        if (isSDCardExists()) {
            name = getSdCardPath() + "IQIYI/LightEdit" + tmpDir + "_tmp";
        } else {
            name = context.getFilesDir().getAbsolutePath() + tmpDir + "_tmp";
        }

        File file = new File(name);
        if (!file.exists()) {
            // A failed mkdirs is only logged and the name is still returned, so callers cannot
            // tell whether the folder exists.
            if (!file.mkdirs()) {
                Log.e(TAG, "can not mkdir");
            } else {
                Log.d(TAG, "mkdir normal");
            }
        }
        return name;
    }


    /**
     * 在解码目录中创建 .nomedia 文件
     */
    public static void createNoMediaFile(Context context, String videoFileName) {
        String tmpDir = getDecodeFileDir(context, videoFileName);
        if (null == tmpDir) {
            return;
        }
        // The .nomedia marker makes the media scanner skip this folder, keeping decoded frames out
        // of the gallery.
        String noMediaFileName = tmpDir + "/.nomedia";
        File file = new File(noMediaFileName);
        if (!file.exists()) {
            // An existing marker is left alone; a failed creation is only printed and not reported
            // to the caller.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * 删除解码目录及其中的文件，目录的命名就是文件名 + _tmp
     */
    public static boolean deleteDecodeFileDir(Context context, String videoFileName) {
        // Always returns true, whatever the individual deletions did; failures show up only in the
        // log.
        String dirName = getDecodeFileDir(context, videoFileName);

        if (null == dirName) {
            return true;
        }

        File file = new File(dirName);
        if (!file.exists()) {
            return true;
        }

        String[] content = file.list();
        // Deletes only the direct children; a child that is itself a non-empty folder fails to
        // delete, and then the folder delete below fails too.
        for (int i = 0; i < content.length; i++) {
            File delFile = new File(dirName, content[i]);
            if (!delFile.delete()) {
                Log.e(TAG, "can not delete");
            } else {
                Log.d(TAG, "delete normal");
            }
        }

        if (!file.delete()) {
            Log.e(TAG, "can not delete");
        } else {
            Log.d(TAG, "delete normal");
        }
        return true;
    }

    /**
     * 将时长均分，生成每张图片的时间点
     */
    public static int[] generateImageTimes(int duration, int picCnt) {

        // Integer division; picCnt must be positive or this throws. Duration 10000 with 3 pictures
        // gives step 3333 and times 0, 3333, 6666, so the first time is always 0 and the last
        // falls short of the end.
        int splitTime = duration / picCnt;
        int[] imageTimes = new int[picCnt];
        for (int i = 0; i < imageTimes.length; i++) {
            imageTimes[i] = i * splitTime;
        }
        return imageTimes;
    }

    /**
     * Record layout is a 4-byte count followed by 4 bytes per time, all little-endian; the count
     * is written as given and is not checked against imageTimes.length.
     */
    public static void writeDecode2File(String decodeFileName, int picCnt, int[] imageTimes) {

        if (null == decodeFileName || decodeFileName.isEmpty()) {
            return;
        }
        File file = new File(decodeFileName);
        FileOutputStream fileOutputStream = null;
        try {
            // Opened in append mode, so every call adds another record after any existing content
            // rather than replacing it.
            fileOutputStream = new FileOutputStream(file, true);

            byte[] cntByte = convertInt2Byte(new int[]{picCnt});
            fileOutputStream.write(cntByte, 0, cntByte.length);
            byte[] imageTimeByte = convertInt2Byte(imageTimes);
            fileOutputStream.write(imageTimeByte, 0, imageTimeByte.length);
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            Log.d(TAG, "FileNotFound");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "IOException");
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the descriptor is released even when a write fails.
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "IOException");
                e.printStackTrace();
            }
        }

    }






    public static int[] convertByte2Int(byte[] b) {
        if (b == null) {
            return null;
        }

        // Reads b.length / 4 values and ignores 1 to 3 trailing bytes.
        int[] a = new int[b.length >> 2];
        for (int i = 0; i < a.length; i++) {
            // Little-endian: masking with 0xff stops negative bytes from sign-extending, so {0x10,
            // 0x27, 0, 0} becomes 0x2710 = 10000.
            a[i] = ((b[i * 4] & 0xff) << 0) |
                    ((b[i * 4 + 1] & 0xff) << 8) |
                    ((b[i * 4 + 2] & 0xff) << 16) |
                    ((b[i * 4 + 3] & 0xff) << 24);

        }
        return a;
    }

    public static int convert2Int(byte[] bytes) {

        if (bytes == null) {
            return 0;
        }
        // Decodes only the first four bytes in the same order; an array shorter than four throws,
        // and null returns 0, which looks the same as an encoded zero.
        return ((bytes[0] & 0xff) << 0) |
                ((bytes[1] & 0xff) << 8) |
                ((bytes[2] & 0xff) << 16) |
                ((bytes[3] & 0xff) << 24);
    }


    public static byte[] convertInt2Byte(int[] a) {
        if (a == null) {
            return null;
        }
        // Inverse of convertByte2Int: 10000 becomes {0x10, 0x27, 0x00, 0x00}; masking each shifted
        // value keeps negative ints round-tripping exactly.
        byte[] b = new byte[a.length << 2];
        for (int i = 0; i < a.length; i++) {
            b[i * 4] = (byte) ((a[i] >> 0) & 0xff);
            b[i * 4 + 1] = (byte) ((a[i] >> 8) & 0xff);
            b[i * 4 + 2] = (byte) ((a[i] >> 16) & 0xff);
            b[i * 4 + 3] = (byte) ((a[i] >> 24) & 0xff);
        }
        return b;
    }


    /**
     * 删除对应解码文件
     */
    public static boolean deleteDecode2File(final String videoDecodeFilePath) {
        File file = new File(videoDecodeFilePath);
        // A missing file counts as success; false comes only from a failed delete.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * 当宽度和高度大于某个值得时候，需要对图片进行缩小处理
     *
     * @return int[0] width    int[1] height
     */
    public static int[] getScaledWidthAndHeight(int width, int height) {

        int[] ret = new int[2];

        ret[0] = width;
        ret[1] = height;

        // Only the longer side is checked, so a 2500x1800 image is scaled while 1800x1800 is not;
        // ties go to the height branch.
        if (width > height) {
            if (width > MAX_SCALE_WIDTH) {

                // The ratio scales both sides equally, keeping the aspect: 4000x3000 gives ratio
                // 2.0 and 2000x1500. The int casts truncate, so odd results round down.
                double scaledRatio = width / MAX_SCALE_WIDTH;
                ret[0] = (int) ((double) width / scaledRatio);
                ret[1] = (int) ((double) height / scaledRatio);
            }
        } else { // height >= width

            if (height > MAX_SCALE_HEIGHT) {
                double scaledRatio = height / MAX_SCALE_HEIGHT;
                ret[0] = (int) ((double) width / scaledRatio);
                ret[1] = (int) ((double) height / scaledRatio);
            }
        }
        return ret;
    }


    /**
     * 这个方法不好控制sample的大小，还是最好自己scale
     */
    public static Bitmap fromResToBitmap(Resources r, int resId, Bitmap.Config
            bitmapConfig) {
        BitmapFactory.Options options;
        try {
            // Full-resolution decode (sample size 1) in the requested pixel format; running out of
            // memory or a bad argument yields null.
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = bitmapConfig;
            return BitmapFactory.decodeResource(r, resId, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将bitmap按比例缩放
     * 使用函数createBitmap，创建一个缩放后大小的bitmap
     */
    public static Bitmap scaleBigBitmap(Bitmap bitmap, float scale) {
        // A zero or negative scale is treated as 1 so the matrix never collapses or flips the
        // image.
        if (scale <= 0f) {
            scale = 1f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }


    public static int[] getScaleBigData(int[] data, int width, int height, float scale) {
        // Wraps the ARGB ints in an RGB_565 bitmap, which drops alpha and reduces colour depth;
        // data must hold at least width * height values.
        Bitmap src = Bitmap.createBitmap(data, width, height, Bitmap.Config.RGB_565);
        Bitmap dest = scaleBigBitmap(src, scale);
        if (dest != null) {
            int w = dest.getWidth();
            int h = dest.getHeight();
            // The result is row-major with the scaled size, which is not returned, so callers must
            // derive w and h from the scale themselves.
            int[] scaledData = new int[w * h];
            dest.getPixels(scaledData, 0, w, 0, 0, w, h);

            // Both bitmaps are recycled once their pixels are copied out; only the int array
            // leaves this method.
            if (src != null && !src.isRecycled()) {
                src.recycle();
            }

            if (dest != null && !dest.isRecycled()) {
                dest.recycle();
            }
            return scaledData;
        }
        return null;
    }

    /**
     * 将bitmap 进行居中剪切   原则：剪切的范围是中心范围
     *
     * @param data         原始数据
     * @param srcWidth     原始图片宽度
     * @param srcHeight    原始图片高度
     * @param targetWidth  目标图片宽度
     * @param targetHeight 目标图片高度
     */
    public static int[] getAbitrayData(int[] data, int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        Bitmap src = Bitmap.createBitmap(data, srcWidth, srcHeight, Bitmap.Config.RGB_565);
        Bitmap dest = null;
        int[] scaledData = null;
        if (src != null) {
            /*          startX              srcX            endX
            *      |        |-------------|        |--------------|              |         |
            *      |--------|             |        |              |--------------|         |
            *      |        |             |-------------|         |              |         |
            */
            int startX = (srcWidth - targetWidth) / 2;
            // Start offsets are clamped to 0 when the target is larger than the source: 1920x1080
            // to 1080x1080 gives startX 420 and startY 0.
            startX = startX <= 0 ? 0 : startX;
            int startY = (srcHeight - targetHeight) / 2;
            startY = startY > 0 ? startY : 0;
            //创建剪切的bitmap
            targetWidth = Math.min(targetWidth, srcWidth);
            // Shrinking the target to the source size keeps the crop rectangle inside the source;
            // the returned array then has the clamped size, not the requested one.
            targetHeight = Math.min(targetHeight, srcHeight);
            dest = Bitmap.createBitmap(src, startX, startY, targetWidth, targetHeight);
            if (dest != null) {
                scaledData = new int[targetWidth * targetHeight];
                dest.getPixels(scaledData, 0, targetWidth, 0, 0, targetWidth,
                        targetHeight);

            } else {
                return null;
            }
        }
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        if (dest != null && !dest.isRecycled()) {
            dest.recycle();
        }
        return scaledData;
    }

    /**
     * 将bitmap 进行居中剪切   原则：剪切的范围是中心范围
     *
     * @param src          原始bitmap
     * @param targetWidth  目标图片宽度
     * @param targetHeight 目标图片高度
     */
    public static Bitmap getAbitrayBitmap(Bitmap src, int targetWidth, int targetHeight) {

        if (src == null) {
            return null;
        }
        /*          startX              srcX            endX
        *      |        |-------------|        |--------------|              |         |
        *      |--------|             |        |              |--------------|         |
        *      |        |             |-------------|         |              |         |
        */
        int srcWidth = src.getWidth();
        // Same center crop as getAbitrayData but on an existing bitmap, which is neither copied to
        // ints nor recycled here.
        int srcHeight = src.getHeight();

        // Clamping before the offsets are computed keeps them non-negative: 800x600 to 600x600
        // gives startX 100 and startY 0.
        targetWidth = Math.min(targetWidth, srcWidth);
        targetHeight = Math.min(targetHeight, srcHeight);

        int startX = (srcWidth - targetWidth) / 2;
        startX = (startX > 0) ? startX : 0;
        int startY = (srcHeight - targetHeight) / 2;
        startY = startY > 0 ? startY : 0;
        //创建剪切的bitmap

        targetWidth = Math.min(targetWidth, srcWidth);
        targetHeight = Math.min(targetHeight, srcHeight);
        return Bitmap.createBitmap(src, startX, startY, targetWidth, targetHeight);
    }


    /**
     * 从Bitmap中取出中心的图像部分，用于FilterView
     *
     * @param src      原始图像
     * @param showSize 预览尺寸
     */
    public static Bitmap getCenterInBitmap(Bitmap src, int showSize) throws OutOfMemoryError {

        if (src == null) {
            return null;
        }

        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();

        int sw, sh;

        if (srcWidth > srcHeight) {
            // Scales so the shorter side equals showSize while keeping the aspect, using integer
            // math: 1600x900 with showSize 300 gives 533x300.
            sw = srcWidth * showSize / srcHeight;
            sh = showSize;
        } else {
            sh = srcHeight * showSize / srcWidth;

            sw = showSize;
        }

        Bitmap scaled = Bitmap.createScaledBitmap(src, sw, sh, true);

        int startX = 0;
        int startY = 0;

        // A square source scales to exactly showSize on both sides and needs no crop.
        if (sw == showSize && sh == showSize) {
            return scaled;
        } else if (sw > sh) {
            // Centers the square on the longer side: for 533x300, startX = (533 - 300) / 2 = 116.
            startX = (sw - showSize) / 2;
        } else {
            startY = (sh - showSize) / 2;
        }

        return Bitmap.createBitmap(scaled, startX, startY, showSize, showSize);
    }

    /**
     * 将bitmap按照指定宽高进行缩放
     */
    public static Bitmap resizeBitmapSmooth(Bitmap bitmap, int scaledWidth, int scaledHeight) {

        // Negative sizes return null here; a zero size throws IllegalArgumentException in
        // createScaledBitmap, which the catch also turns into null.
        if (bitmap == null || scaledWidth < 0 || scaledHeight < 0) {
            return null;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    private static int computeSampleSize(BitmapFactory.Options options, int target) {
        // The longer side divided by the target, rounded down; 5000 px with target 2000 gives 2,
        // and an image smaller than the target gives 0, which becomes 1.
        int samplesize = Math.max(options.outWidth, options.outHeight) / target;
        if (0 == samplesize) {
            return 1;
        }
        samplesize = samplesize > 1
                && Math.max(options.outWidth, options.outHeight) > target
                && (Math.max(options.outWidth, options.outHeight) / samplesize < target) ? (samplesize - 1) : samplesize;
        return samplesize;
    }

    /**
     * 将超大的图片真正缩放到制定大小
     */
    public static Bitmap reszieBigImage(final Context context, final Uri param, int target) {
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            // openFileDescriptor throws FileNotFoundException, an IOException, when the uri cannot
            // be opened, so this returns null.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(param, "r");
        } catch (IOException e) {
            Log.d(TAG, "parcel file io exception");
            return null;
        }
        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor
                    .getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            options.inSampleSize = computeSampleSize(options, target);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // The full decode reads the same opened descriptor, so it works for any readable uri.
            Bitmap src = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            if (src == null) {
                Log.d(TAG, "source bitmap == null");
                return null;
            }
            double ratio = 1.0;
            // Ratio that brings the longer side to exactly target: 5000x3000 with target 2000
            // decodes at sample 2 to 2500x1500, then ratio 0.8 gives 2000x1200. Images smaller
            // than target are enlarged by this same step.
            ratio = target * ratio
                    / (double) (Math.max(src.getWidth(), src.getHeight()));
            // Skips the extra copy when the decode already hits the target within rounding.
            if (Math.abs(ratio - 1) > 0.0001) {
                src = resizeBitmapSmooth(src, (int) (src.getWidth() * ratio),
                        (int) (src.getHeight() * ratio));
            }
            return src;
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.d(TAG, "outOfMemory");
        } finally {
            try {
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "parcel file close exception");
            }
        }
        return null;

    }

    public static boolean isPortraitImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; a square image counts as not portrait.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;

        return h > w;
    }

    public static float getPicWHRatio(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // A zero dimension returns 1.0 rather than dividing by zero; 1920x1080 gives about 1.78.
        if (w == 0 || h == 0) {
            return 1.0f;
        }
        float ratio = (float) w / h;
        return ratio;
    }

    /**
     * 将大的图片真正缩放到指定范围
     */
    public static Bitmap reszieBigImage(final Context context, final String path, int target) {
        // Turns the plain path into a file uri so the uri overload can open it through the content
        // resolver.
        return reszieBigImage(context, Uri.parse("file://" + path), target);
    }


    /**
     * @param targetWidth  决定缩放因子的targetWidth
     * @param targetHeight 决定缩放因子的targetHeight
     */
    public static Bitmap fromFileToScaleBitmap(String filename,
                                               int targetWidth, int targetHeight, int oritentation) {

        Bitmap src = null;
        if (filename == null || "".equals(filename)) {
            return src;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filename, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        float factor;
        // For 90 and 270 degrees the source sides are swapped so the fit is computed for the
        // rotated image: 4000x3000 at 90 into 1000x1000 gives min(1000/3000, 1000/4000) = 0.25.
        if (!(oritentation == 0 || oritentation == 180)) {// 90,270
            // 对调
            factor = getScaleFactor(outHeight, targetWidth, outWidth,
                    targetHeight);
        } else {
            factor = getScaleFactor(outWidth, targetWidth, outHeight,
                    targetHeight);
        }

        outWidth = (int) (outWidth * factor);
        outHeight = (int) (outHeight * factor);

        options.outWidth = outWidth;
        options.outHeight = outHeight;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Shrinking comes only from the sample size: factor 0.25 gives 4, so 4000x3000 decodes to
        // 1000x750; a factor above 1 truncates to 0 and becomes 1.
        int sampleSize = (int) (1f / factor);

        if (sampleSize > 0) {//设置decode的sampline
            options.inSampleSize = sampleSize;
        } else {
            options.inSampleSize = 1;
        }

        src = BitmapFactory.decodeFile(filename, options);

        if (src == null) {
            return src;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(oritentation);

        // Only enlargement is applied through the matrix, together with the rotation; because the
        // sample size is an integer, the result can still be somewhat larger than the target.
        if (factor > 1f) {
            matrix.postScale(factor, factor);
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, false);

    }

    /**
     * 得到decode图片的宽和高
     */
    public static int[] getImageWidthAndHeight(String fileName) {

        // Returns {0, 0} for a missing name; otherwise the sizes come from the bounds-only decode.
        int[] ret = new int[2];
        if (fileName == null || "".equals(fileName)) {
            return ret;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        ret[0] = options.outWidth;
        ret[1] = options.outHeight;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return ret;
    }

    public static void saveBitmapJPEG(Bitmap bitmap, String filepath) {
        saveBitmapJPEG(bitmap, new File(filepath));
    }

    public static void saveBitmapPNG(Bitmap bitmap, String filepath) {
        saveBitmapPNG(bitmap, new File(filepath));
    }

    /**
     * PNG is lossless, so the quality argument has no effect; any failure is only logged and the
     * caller gets no result.
     */
    public static void saveBitmapPNG(Bitmap bitmap, File file) {
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    public static void saveBitmapJPEG(Bitmap bitmap, File file) {
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // JPEG at maximum quality; the format stores no alpha. Errors are only logged, and the
            // stream is flushed and closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 通过ContentProvider将图片更新到系统相册
     */
    public static Uri updateImage2MediaStore(Context context, final String filepath) {

        // Adds a row to the external images table describing an existing file; returns the new
        // row's uri, or null on bad input or failure.
        if (filepath == null || filepath.equals("")) {
            return null;
        }
        // 获取媒体
        Uri mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        final ContentResolver resolver = context.getContentResolver();

        // Keeps the leading slash, so "/a/b/pic.jpg" gives "/pic.jpg" as both title and display
        // name.
        String nameti = filepath.substring(filepath.lastIndexOf("/"), filepath.length());

        // The MIME subtype is the text after the last dot, with "jpg" mapped to "jpeg", for
        // example "image/jpeg" for a .jpg file.
        String type = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length());
        if ("jpg".equalsIgnoreCase(type)) {
            type = "jpeg";
        }

        // The capacity matches the six columns put below.
        ContentValues values = new ContentValues(6);
        long d = System.currentTimeMillis();

        values.put(MediaStore.Images.ImageColumns.TITLE, nameti);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, nameti);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, d);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + type);
        values.put(MediaStore.Images.ImageColumns.DATA, filepath);

        // A missing file is still inserted, with size 0.
        long i = 0;
        File file = new File(filepath);
        if (file.exists()) {
            i = file.length();
        }
        values.put(MediaStore.Images.ImageColumns.SIZE, i);

        try {
            // Any exception from the provider, such as a missing permission, gives null.
            return resolver.insert(mediaContentUri, values);
        } catch (Exception e) {
            return null;
        }


    }

    /**
     * Takes the smaller ratio so the scaled image fits inside the target box: 4000x3000 into
     * 1000x1000 gives min(0.25, 0.333) = 0.25. A zero source side returns 1, and a zero target
     * returns 0.
     */
    public static float getScaleFactor(int srcWidth, int targetWidth, int srcHeight, int targetHeight) {
        if (srcWidth == 0 || srcHeight == 0) {
            return 1f;
        }

        float xRatio = (float) targetWidth / srcWidth;
        float yRatio = (float) targetHeight / srcHeight;
        return xRatio < yRatio ? xRatio : yRatio;
    }
}
