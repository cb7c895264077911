package app.util6;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import appcontext.AppContextHolder;

import logging.Logger2;

/**
 * Picking, taking and cropping pictures and videos for the profile and web pages. The pickers are
 * started for a result: camera 2192, gallery 2193, crop 2194, video capture 6, video pick 7. The
 * files live in the app's cache folder, which the app's file provider shares.
 */
public class MediaPickerUtils {

    private static final String TAG = "MediaPickerUtils";

    private static final int REQUEST_CAMERA = 2192;
    private static final int REQUEST_GALLERY = 2193;
    private static final int REQUEST_CROP = 2194;
    private static final int REQUEST_VIDEO_CAPTURE = 6;
    private static final int REQUEST_VIDEO_PICK = 7;

    /** The file the last video capture was asked to write. */
    private static volatile String videoPath;

    private MediaPickerUtils() {
    }

    // ---- paths ----------------------------------------------------------------------------

    /** A jpeg path in the app's cache folder for the given name. */
    public static String obtainImageSavePath(Context context, String name) {
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".jpg").getAbsolutePath();
    }

    /** A shareable uri for the file at the path, null without a path. */
    public static Uri getFileUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The app's file provider shares the cache folder; other files go as file uris.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                return Uri.fromFile(file);
            }
        }
        return Uri.fromFile(file);
    }

    /** The file path behind a file or media uri, null when it cannot be told. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            Logger2.log(TAG, "getPathFromUri failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getVideoPath() {
        return videoPath;
    }

    /** True when the uri names a file that exists. */
    public static boolean isFileExist(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        return new File(uri.getPath()).exists();
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Logger2.log(TAG, "deleteFile failed: " + path);
        }
    }

    /** Copies the stream into the file at the path and closes the stream. */
    public static void writeStreamToFile(String path, InputStream input) {
        if (TextUtils.isEmpty(path) || input == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            Logger2.log(TAG, "writeStreamToFile failed: " + e);
        } finally {
            closeQuietly(input);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void closeQuietly(InputStream input) {
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    // ---- pickers --------------------------------------------------------------------------

    /** True when the device has a gallery to pick the avatar from. */
    public static boolean canEditAvatar() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return pick.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the camera for a photo (2192); returns the path the photo is written to. */
    public static String startCameraCapture(Activity activity) {
        String path = obtainImageSavePath(activity, "capture_" + System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, path));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_CAMERA);
        return path;
    }

    /** Opens the gallery (2193); returns the path the picked picture is to be copied to. */
    public static String startGalleryPick(Activity activity) {
        String path = obtainImageSavePath(activity, "gallery_" + System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, REQUEST_GALLERY);
        return path;
    }

    /**
     * Crops the picture (2194) to outputX by outputY (0: any) at aspectX:aspectY (0: free);
     * returns the path of the cropped picture.
     */
    public static String startCrop(Activity activity, Uri source, int outputX, int outputY, int aspectX, int aspectY) {
        String path = obtainImageSavePath(activity, "crop_" + System.currentTimeMillis());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        Uri output = getFileUri(activity, path);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, REQUEST_CROP);
        return path;
    }

    /** Records a video (6) into the given file. */
    public static void startVideoCapture(Activity activity, Uri output) {
        videoPath = output == null ? null : output.getPath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_VIDEO_CAPTURE);
    }

    /** Picks a video from the gallery (7). */
    public static void startVideoPick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        start(activity, intent, REQUEST_VIDEO_PICK);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger2.log(TAG, "no activity for " + intent.getAction() + ": " + e);
        }
    }

    // ---- pictures ---------------------------------------------------------------------------

    /** The picture at the path, scaled down to at most 1080 pixels a side; null when unreadable. */
    public static Bitmap decodeBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > 1080 || bounds.outHeight / sample > 1080) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Turns the picture file upright as its EXIF orientation says, in place. */
    public static void fixImageOrientation(String path) {
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return;
            }
        } catch (IOException e) {
            Logger2.log(TAG, "fixImageOrientation: " + e);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        saveBitmap(rotated, path);
    }

    /** Saves a thumbnail of the video next to it: micro-sized when asked, else mini-sized. */
    public static void saveVideoThumbnail(Context context, String videoFile, boolean micro) {
        if (TextUtils.isEmpty(videoFile)) {
            return;
        }
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile,
                micro ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            saveBitmap(thumb, videoFile + (micro ? "_micro.jpg" : "_mini.jpg"));
        }
    }

    private static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger2.log(TAG, "saveBitmap failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
