/*
 * Static bitmap and file helpers: decode sizing, transparent-edge cropping, overlaying, scaling,
 * encoding to JPEG or PNG files, and choosing directories for saved images. Downloads go to
 * JobScheduler2 as PicDownloadTask jobs, and each result reaches the caller's ResponseCallback on
 * the main thread through PicDownloadResultTask. downloadTempPic and removeTempMarker work as a
 * pair: the first prefixes the file name with "temp", and the second renames the file without it.
 * getAppFilePath remembers a writable external directory in cachedPath for later calls.
 */
package app.util6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;

import app.globals.AppContext;
import org.velreren.basecore.utils.FileUtils;

import com.velreren.video.child.httpmanager.ResponseCallback;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil2
{
  /**
   * Last writable external DCIM path found by getAppFilePath; volatile so other threads see
   * updates, and its writability is rechecked before each reuse.
   */
  private static volatile String cachedPath;

  /**
   * Rounds the ratio of the longer side to its requested size. A 4000x3000 image with a 1000x1000
   * request gives round(4.0) = 4, and 1400x900 gives round(1.4) = 1. Square images, images already
   * within the request, and a zero request dimension all give 1. Expects options filled by a
   * bounds-only decode.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
  {
    int inSampleSize = 1;
    if (reqWidth == 0 || reqHeight == 0) return inSampleSize;
    int imageWidth = options.outWidth;
    int imageHeight = options.outHeight;

    if ((imageWidth > imageHeight) && (imageWidth > reqWidth)) {
      inSampleSize = Math.round(1.0f * imageWidth / reqWidth);
    } else if ((imageWidth < imageHeight) && (imageHeight > reqHeight)) {
      inSampleSize = Math.round(1.0f * imageHeight / reqHeight);
    }

    // Keeps the factor at least 1, for example when a negative request size makes the rounded
    // ratio zero or negative.
    if (inSampleSize <= 0)
      inSampleSize = 1;
    return inSampleSize;
  }


  /**
   * Returns a sub-bitmap bounded by the first and last rows, then columns, that contain any pixel
   * whose ARGB value is not 0. A pixel with zero alpha but nonzero colour bits counts as content.
   * If every pixel is 0, no bound moves and the whole image is returned.
   */
  public static Bitmap cropTransparentEdges(Bitmap src) {
    int width = src.getWidth();
    int height = src.getHeight();
    // These defaults cover the full image and stay in place when a scan finds no content.
    int x0 = 0, y0 = 0, x1 = width - 1, y1 = height - 1;

    for (int y = 0; y < height; y++) {
      boolean transparentLine = true;
      for (int x = 0; x < width; x++) {
        int pixel = src.getPixel(x, y);
        if (pixel != 0) {
          transparentLine = false;
          break;
        }
      }
      if (transparentLine) continue;
      y0 = y;
      break;
    }


    for (int y = height - 1; y >= 0; y--) {
      boolean transparentLine = true;
      for (int x = 0; x < width; x++) {
        int pixel = src.getPixel(x, y);
        if (pixel != 0) {
          transparentLine = false;
          break;
        }
      }
      if (transparentLine) continue;
      y1 = y;
      break;
    }

    // Column scans only look at rows y0..y1 found above, skipping rows already known to be empty.
    for (int x = 0; x < width; x++) {
      boolean transparentLine = true;
      for (int y = y0; y <= y1; y++) {
        int pixel = src.getPixel(x, y);
        if (pixel != 0) {
          transparentLine = false;
          break;
        }
      }
      if (transparentLine) continue;
      x0 = x;
      break;
    }


    for (int x = width - 1; x >= 0; x--) {
      boolean transparentLine = true;
      for (int y = y0; y <= y1; y++) {
        int pixel = src.getPixel(x, y);
        if (pixel != 0) {
          transparentLine = false;
          break;
        }
      }
      if (transparentLine) continue;
      x1 = x;
      break;
    }
    // Bounds are inclusive, hence the +1: x0=2 and x1=5 give a width of 4.
    int w = x1 - x0 + 1;
    int h = y1 - y0 + 1;
    return Bitmap.createBitmap(src, x0, y0, w, h);
  }

  /**
   * Removes every occurrence of "temp" anywhere in the path, then renames the file; returns null
   * when the rename reports failure.
   */
  public static String removeTempMarker(String origin) {
    String target = origin.replace("temp", "");
    if (FileUtils.renameFile(origin, target, true)) {
      return target;
    }
    return null;
  }

  /**
   * Returns the app-specific external DCIM directory, creating it if absent, or null when that
   * storage is unavailable.
   */
  public static String getDcimDirectory() {
    File dcimDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);

    String dcimDirPath = null;
    if (dcimDir != null) {
      dcimDirPath = dcimDir.getAbsolutePath();
      dcimDir = new File(dcimDirPath);
      if (!dcimDir.exists()) {
        dcimDir.mkdirs();
      }
    }
    return dcimDirPath;
  }


  /**
   * Returns the shared public DCIM path and tries to create it; the mkdirs result is ignored.
   */
  public static String getPublicDcimDirectory() {
    File publicDcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    String dcimDirPath = publicDcimDir.getAbsolutePath();
    publicDcimDir = new File(dcimDirPath);
    if (!publicDcimDir.exists()) {
      publicDcimDir.mkdirs();
    }
    return dcimDirPath;
  }

  /**
   * Picks the first usable base: the cached path if it is still writable, then the app-specific
   * external DCIM directory when storage is mounted and writable (which is then cached), otherwise
   * the internal files directory. Each choice appends "Kidstudio/" and fileName.
   */
  public static String getAppFilePath(String fileName){


    String filePath = null;
    if(cachedPath != null) {
      File cachedPathFile = new File(cachedPath);
      if (cachedPathFile != null && cachedPathFile.canWrite())
        filePath = cachedPath + File.separator + "Kidstudio/" + fileName;
    }

    if(TextUtils.isEmpty(filePath))
    {
      String state = Environment.getExternalStorageState();
      if (state.equals(Environment.MEDIA_MOUNTED)) {
        File root = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if(root != null && root.canWrite())
        {
          cachedPath = root.getAbsolutePath();
          filePath = cachedPath + File.separator + "Kidstudio/" + fileName;
        }
      }
    }

    if(TextUtils.isEmpty(filePath))
    {
      filePath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "Kidstudio/" + fileName;
    }

    // mkdirs is applied to the whole returned path, fileName included, whenever nothing exists
    // there yet.
    File publicDcimDir = new File(filePath);
    if (!publicDcimDir.exists()) {
      publicDcimDir.mkdirs();
    }
    return filePath;
  }

  /**
   * Same fallback as getAppFilePath but rooted in the public DCIM directory, with no caching and
   * no writability check.
   */
  public static String getPublicAppFilePath(String fileName){

    String filePath = null;
    String state = Environment.getExternalStorageState();
    if (state.equals(Environment.MEDIA_MOUNTED)) {
      filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Kidstudio/" + fileName;
    }
    if(TextUtils.isEmpty(filePath))
    {
      filePath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "Kidstudio/" + fileName;
    }

    File publicDcimDir = new File(filePath);
    if (!publicDcimDir.exists()) {
      publicDcimDir.mkdirs();
    }
    return filePath;
  }


  /**
   * Returns a mutable copy of bitmap with bitmap1 stretched over its full area, and leaves the
   * canvas bound to that copy. Returns null if the canvas is missing or either bitmap is null or
   * recycled.
   */
  public static Bitmap overlayBitmaps(Canvas canvas, Bitmap bitmap, Bitmap bitmap1){
    if ((bitmap == null || bitmap.isRecycled()) || (bitmap1 == null || bitmap1.isRecycled()) || canvas == null) return null;
    Bitmap resultBitmap = null;

    // Copying leaves the input untouched and gives the mutable target that Canvas.setBitmap
    // requires.
    resultBitmap = bitmap.copy(bitmap.getConfig(), true);
    canvas.setBitmap(resultBitmap);
    Rect targetRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    Rect srcRect = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
    canvas.drawBitmap(bitmap1, srcRect, targetRect, null);
    return resultBitmap;
  }


  /**
   * Writes at quality 100 after creating any missing parent directories; returns the compress
   * result, or false for a null bitmap or an I/O failure.
   */
  public static boolean saveAsJpeg(Bitmap bitmap, String path) {
    if (bitmap == null) return false;
    boolean result = false;
    try {
      File outputFile = new File(path);
      File  outputDir = outputFile.getParentFile();
      if(outputDir != null && !outputDir.exists()) {
        outputDir.mkdirs();
      }
      FileOutputStream fos = new FileOutputStream(outputFile);
      result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * PNG counterpart of saveAsJpeg, with the same directory creation and return rules.
   */
  public static boolean savePng(Bitmap bitmap, String path) {
    if (bitmap == null) return false;
    boolean result = false;
    try {
      File outputFile = new File(path);
      File  outputDir = outputFile.getParentFile();
      if(outputDir != null && !outputDir.exists()) {
        outputDir.mkdirs();
      }
      FileOutputStream fos = new FileOutputStream(outputFile);
      result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Names the file after the MD5 of the URL, so repeated downloads of one URL target the same file
   * in the sharePic directory.
   */
  public static void downloadSharePic(String url, ResponseCallback<String> callback) {
    File dir = StorageUtil.getStorageDir(AppContext.getContext(), "sharePic");
    //使用 md5 作为 share 目录下文件名
    String filename = AppUtil.md5(url) + ".jpg";
    downloadPicAsync(dir.getAbsolutePath(), filename, url, callback);
  }

  /**
   * Hands the download to JobScheduler2; the callback is later posted to the main thread with the
   * path of dir/filename.
   */
  public static void downloadPicAsync(String dir, String filename, String url, ResponseCallback<String> callback) {
    File file = new File(dir, filename);
    JobScheduler2.execute(new PicDownloadTask(url, dir, filename, callback, file));
  }

  /**
   * Assumes the resource decodes to a BitmapDrawable, and saves its bitmap as JPEG at
   * dir/filename.
   */
  public static boolean saveResourceBitmap(String dir, String filename, int resid) {
    Bitmap bitmap = ((BitmapDrawable) (AppContext.getContext().getResources().getDrawable(resid))).getBitmap();
    return saveAsJpeg(bitmap, dir + "/" + filename);

  }

  /**
   * Returns the File whenever the bitmap and path pass the check, even if writing failed or
   * compress returned false; otherwise returns null.
   */
  public static File saveBitmap(Bitmap bitmap, String pic, Bitmap.CompressFormat compressFormat) {
    File targetFile = null;
    if (bitmap != null && !TextUtils.isEmpty(pic)) {
      try {
        targetFile = new File(pic);
        FileOutputStream fos = new FileOutputStream(targetFile);
        bitmap.compress(compressFormat, 100, fos);
        fos.flush();
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return targetFile;
  }

  /**
   * Downloads under a "temp"-prefixed name so removeTempMarker can later rename the file to its
   * final name.
   */
  public static void downloadTempPic(String path, String pic, String url, ResponseCallback<String> callback) {
    String newPic = "temp" + pic;
    downloadPicAsync(path, newPic, url, callback);
  }

  /**
   * Two-pass decode. The bounds-only pass fills outWidth and outHeight for calculateInSampleSize,
   * and the second pass decodes at that subsample, saves the result as JPEG at targetPicPath and
   * recycles it. Does nothing if the path is null or decoding fails.
   */
  public static void compressImageFile(String path, String targetPicPath, int width, int height) {
    if (path == null) return;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inSampleSize = calculateInSampleSize(options, width, height);
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap != null) {
      try {
        saveAsJpeg(bitmap, targetPicPath);
      } finally {
        if (bitmap != null) {
          bitmap.recycle();
        }
      }
    }
  }

  /**
   * Scales each axis independently to exactly newWidth by newHeight, with filtering; 200x100 to
   * 100x100 uses factors 0.5 and 1.0.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
    int widthOrg = bitmap.getWidth();
    int heightOrg = bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale((float)newWidth / widthOrg, (float)newHeight / heightOrg);
    return Bitmap.createBitmap(bitmap, 0, 0, widthOrg, heightOrg, matrix, true);
  }

}
