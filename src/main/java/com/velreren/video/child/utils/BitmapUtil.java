/*
 * Bitmap helpers for decoding, resizing, rotating, recompressing and writing images, plus storage
 * directory lookup. getBitmapFromFile and scaleBitmap share one decode path. A bounds-only decode
 * fills outWidth and outHeight, calculateInSampleSize picks a subsampling factor from them, and a
 * second decode loads the pixels. getBitmapFromFile may then rotate the image, shrinks its JPEG
 * encoding with compressToLimit and wraps it with bitmap2Drawable, while scaleBitmap writes it
 * through saveBitmap. saveImg reuses a file named by the URL hash or posts a SaveImageRunnable to
 * JobManagerUtils.
 */
package com.velreren.video.child.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.IRequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;

public class BitmapUtil {
    /**
     * bitmap转换成drawable
     */
    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        // Returns null for a null bitmap; the resources come from the global app context.
        Drawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(CartoonGlobalContext.getAppContext().getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Scales each axis independently, so the aspect ratio is kept only when the caller passes
     * proportional sizes; e.g. 200x100 to 100x100 uses factors 0.5 and 1.0. bm must be non-null.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }


    public static void scaleBitmap(String inPath, String outPath, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        if (inPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This decode only fills the bounds in options and returns no pixels; the file is then
            // decoded again with the computed sample size.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(inPath, options);
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(inPath, options);
            // A failed decode writes nothing. After a save attempt the bitmap is recycled even if
            // saving failed, so it must not be used afterwards.
            if (bitmap != null) {
                try {
                    saveBitmap(bitmap, outPath);
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Writes JPEG at quality 100, creating missing parent directories, and returns the result of
     * compress. It returns false for a null bitmap or an IO failure. path must be non-null, since
     * File rejects null and that exception is not caught here.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        boolean result = false;
        if (bitmap != null) {
            try {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                boolean compressed;
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                result = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Drawable getBitmapFromFile(String path, int reqWidth, int reqHeight, boolean cropCenter) {
        Drawable drawable = null;
        // Both decodes use the absolute form of path, which must be non-null.
        String normalizeFilePath = (new File(path)).getAbsolutePath();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(normalizeFilePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(normalizeFilePath, options);
        if (bm != null) {
            // With cropCenter, portrait images (width smaller than height) are rotated 90 degrees
            // to landscape; square and landscape images pass unchanged.
            if (cropCenter && bm.getWidth() < bm.getHeight()) {
                bm = rotateBitmap(bm, 90);
            }
            if (bm != null) {
                // compressToLimit returns null when decoding back fails, and bitmap2Drawable then
                // returns null too.
                bm = compressToLimit(bm);
                drawable = bitmap2Drawable(bm);
            }
        }
        return drawable;
    }

    /**
     * Divides the longer side by the matching requested side using integer division; e.g.
     * 4000x3000 for 1000x1000 gives 4, and 2500x1000 gives 2. Square images, images already within
     * the request, and a zero reqWidth or reqHeight all give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth != 0 && reqHeight != 0) {
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outWidth > outHeight && outWidth > reqWidth) {
                inSampleSize = outWidth / reqWidth;
            } else if (outWidth < outHeight && outHeight > reqHeight) {
                inSampleSize = outHeight / reqHeight;
            }
            // Covers negative request sizes: e.g. reqWidth -1 with a 4000-wide image gives -4000,
            // which is reset to 1.
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
        }
        return inSampleSize;
    }


    /**
     * Re-encodes as JPEG until the output is at most 100 KB by integer division, trying quality
     * 100, then 90 down to 0 in steps of 10; if even 0 is too large, the last output is kept. A
     * 102,500-byte output counts as 100 KB and stops the loop. Decoding back gives a bitmap of the
     * same dimensions, so only its quality drops; an OutOfMemoryError or IOException yields null.
     */
    private static Bitmap compressToLimit(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        Bitmap bitmap = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        try {
            bitmap = BitmapFactory.decodeStream(bais, null, null);
            bais.close();
        } catch (OutOfMemoryError e) {

        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns null for a null input; the rotated copy is a new bitmap and the input is not
     * recycled.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Bitmap rotatedBitmap = null;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return rotatedBitmap;
    }

    /**
     * Reads only the encoded size of a resource image, without allocating pixels.
     */
    public static Pair<Integer, Integer> getDrawableWH(Resources resources, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        return new Pair<Integer, Integer>(outWidth, outHeight);
    }

    /**
     * The file name is the md5 of the URL plus .jpg, inside the sharePic directory. An existing
     * file is reported at once through onSuccess with code 0 on the calling thread. When callBack
     * is null, the runnable is posted even if the file already exists.
     */
    public static void saveImg(final String url, final IRequestCallBack<String> callBack) {
        File filesDir = StorageCheckor.getInternalStorageFilesDir(CartoonGlobalContext.getAppContext(), "sharePic");
        String fileName = Utility.md5(url) + ".jpg";
        final File file = new File(filesDir.getAbsolutePath(), fileName);
        if (file.exists() && callBack != null) {
            callBack.onSuccess(0, file.getAbsolutePath());
            return;
        }
        JobManagerUtils.postRunnable(new SaveImageRunnable(url, filesDir, fileName, callBack, file));
    }

    /**
     * When external storage is not mounted, falls back to the DCIM directory under the internal
     * app files.
     */
    public static String getCachePath() {
        String cachePath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment
                    .DIRECTORY_DCIM;
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = CartoonGlobalContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator
                    + Environment.DIRECTORY_DCIM;
        }
        // mkdirs creates every missing level of the chosen path.
        File pathFile = new File(cachePath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return cachePath;
    }

    /**
     * Uses the same fallback as getCachePath, with a Qibabu/ subdirectory followed by dir, which
     * may hold several path levels; every missing level is created.
     */
    public static String getQibabuDir(String dir) {
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Qibabu/" + dir;
        }
        if (TextUtils.isEmpty(sdDir)) {
            sdDir = CartoonGlobalContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "Qibabu/" + dir;
        }
        File pathFile = new File(sdDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return sdDir;
    }

    /**
     * Writes b in the given format at quality 100 and returns the File. It returns null for a null
     * bitmap, an empty path or an IOException. Parent directories are not created, so a missing
     * parent makes the open fail and the method returns null.
     */
    public static File savePic(Bitmap b, String path, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        File res = null;
        if (b != null && !TextUtils.isEmpty(path)) {
            try {
                res = new File(path);
                fos = new FileOutputStream(res);
                b.compress(format, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                res = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return res;
    }
}
