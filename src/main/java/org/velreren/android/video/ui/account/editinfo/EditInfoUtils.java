/*
 * Static helpers for the profile editing screens. They cover login-flow checks, zodiac sign
 * lookup, resolving a picture's file path from a Uri, decoding, scaling, saving and cleaning up
 * avatar images, and converting dates and sex values between display and server forms.
 * uploadImageFromUrl downloads a remote picture on a worker thread and hands it to
 * AvatarUploadThread, which reports the result to a main-thread Handler. obtainImageSavePath and
 * clearTempFile build the same folder from tempPath, so files saved through the first can be
 * removed by the second. The only mutable state is the process-wide flag sEnabled.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import app.passport2.PassportBridge;
import http3.Callback2;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.FileUtils;

public class EditInfoUtils {

    private static final String TAG = "EditInfoUtils";

    private EditInfoUtils() {
    }

    /**
     * 是否多项修改
     */
    public static boolean isGotoMultiEditInfo() {
        // False only for the three login action codes listed here and true for every other action.
        // LoginFlow.get() is read anew for each comparison.
        return LoginFlow.get().getLoginAction() != 7
                && LoginFlow.get().getLoginAction() != 17
                && LoginFlow.get().getLoginAction() != 30;
    }

    /**
     * 功能控制开关
     */
    public static boolean isGotoMultiEditInfoLite() {
        // Always true; there is no condition behind this switch.
        return true;
    }

    /**
     * 获取星座
     *
     * @param month 月份，从0开始
     * @param day   本月的第几天
     */
    public static String getAstro(Context context, int month, int day) {
        // The month is made one-based, and DayArr[m-1] is the first day of the later sign in month
        // m. Trace: January 10 gives 1, which drops to 0, so starArr[0]; January 25 stays at
        // starArr[1]; December 25 stays at 12, which wraps to 0. So psdk_astro must hold 12
        // entries, and index 0 is the sign that spans late December to mid January.
        int currentMonth = month + 1;
        String[] starArr = context.getResources().getStringArray(R.array.psdk_astro);
        // 两个星座分割日
        int[] DayArr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        // 本月的第几天
        int n = day;
        // 若当前天数小于分割日，则月份自动减1
        if (n < DayArr[currentMonth - 1]) {
            currentMonth = currentMonth - 1;
        }
        // 如遇分割日则需要查找对应的下标
        if (currentMonth > 11) {
            currentMonth = 0;
        }
        // At this point currentMonth lies between 0 and 11, so the array lookup is in range.
        return starArr[currentMonth];
    }

    /**
     * 用户名的校验
     */
    static boolean validName(String name) {
        // A name made only of whitespace is rejected; a null name throws a NullPointerException.
        return name.trim().length() > 0;
    }

    /**
     * 判断是否有sd卡
     */
    private static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so read-only media counts as no card.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * Copies the stream in 1 KB chunks, replacing any existing file. It closes the caller's input
     * stream as well as its own output stream. An IOException is only logged, so a partial file
     * may be left behind.
     */
    public static void writeFile(String outFilePath, FileInputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(outFilePath));
            byte[] b = new byte[1024];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, n);
            }
        } catch (IOException e) {
            PassportLog.d(TAG, "writeFile:%s", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PassportLog.d(TAG, "inputStream.close:%s", e.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    PassportLog.d(TAG, "outputStream.close:%s", e.getMessage());
                }
            }
        }
    }

    /**
     * Downloads the picture at imageUrl into the cache folder and uploads it as the logged-in
     * user's avatar (AvatarUploadThread, which also sets it as the account's icon). The callback,
     * called on the main thread, gets the new avatar's address, or a failure when the download or
     * the upload fails or nobody is logged in.
     */
    public static void uploadImageFromUrl(final Context context, final String imageUrl, final Callback2<String> callback) {
        // The handler is bound to the main looper, so callback always runs on the UI thread.
        // Success needs a String obj; every other message goes to onFailed with obj, which is null
        // or an error string.
        final Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == AvatarUploadThread.UPLOADPIC_SUCCESS && msg.obj instanceof String) {
                    callback.onSuccess((String) msg.obj);
                } else {
                    callback.onFailed(msg.obj);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = PassportBridge.getCurrentUser();
                // Without a logged-in user the call fails at once, before anything is downloaded.
                if (user == null || user.getLoginResponse() == null) {
                    resultHandler.sendEmptyMessage(AvatarUploadThread.UPLOADPIC_FAIL);
                    return;
                }
                // The file name is fixed, so each call overwrites the previous download in the
                // cache folder.
                File out = new File(context.getCacheDir(), "third_party_avatar.jpg");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // Connecting and reading each time out after 10 seconds and then fail with an
                    // IOException.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) != -1) {
                            fos.write(b, 0, n);
                        }
                    } finally {
                        fos.close();
                        in.close();
                    }
                } catch (IOException e) {
                    PassportLog.d(TAG, "uploadImageFromUrl:%s", e.getMessage());
                    resultHandler.sendEmptyMessage(AvatarUploadThread.UPLOADPIC_FAIL);
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The upload is started from this worker thread; its results reach resultHandler
                // and from there the callback.
                AvatarUploadThread uploadThread = new AvatarUploadThread();
                uploadThread.setHandler(resultHandler);
                uploadThread.send(out.getAbsolutePath(), user.getLoginResponse().cookie_qencry);
            }
        }, "avatar-from-url").start();
    }

    /**
     * Single-column projection, so getPathByNormal can read the path from column 0.
     */
    private static final String[] DATA_PATH_PROJECTION = {
            MediaStore.Images.Media.DATA,
    };

    /**
     * A file Uri returns its own path. A content Uri returns the DATA column of the first row, ""
     * when there is no row, and null when the query throws. Any other scheme returns null.
     */
    public static String getPathByNormal(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        String path = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            path = uri.getPath();
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                cursor = resolver.query(uri, DATA_PATH_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                } else {
                    path = "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    public static String getPathByDocUri(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        String documentId = "";
        String path = null;
        try {
            // DocumentsContract.getDocumentId is called through reflection; if that fails,
            // documentId stays "" and the method returns null.
            Class contract = Class.forName("android.provider.DocumentsContract");
            Method method = contract.getDeclaredMethod("getDocumentId", Uri.class);
            documentId = (String) method.invoke(contract, uri);
        } catch (Exception e) {
            PassportLog.d(TAG, "getPathByDocUri:%s", e.getMessage());
        }
        if (!PsdkUtils.isEmpty(documentId) && documentId.contains(":")) {
            // The id is the part after the first colon, for example "image:42" gives "42". It is
            // matched against _ID in the external images table.
            String id = documentId.split(":")[1]; // 解析出id
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = {id};

            String docPath = MediaStore.Images.Media.DATA;
            String[] projection = {docPath};
            try {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, null);
                // When no row matches, path stays null.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(docPath);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    public static Bitmap getImage(Context context, String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        // If the file cannot be decoded, both sizes are -1, neither scaling branch runs, and the
        // second decode returns null.
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        float hh = 200f;// 这里设置高度为200f
        float ww = 120f;// 这里设置宽度为120f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Square images scale by width. Example: 1200x800 gives be = (int)(1200/120) = 10; 600x1000
        // gives (int)(1000/200) = 5. BitmapFactory may round inSampleSize down to a power of two.
        if (width >= height && width > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (width < height && height > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    @NonNull
    public static String obtainImageSavePath(Context context, String tempPath) {
        // Names have one-second resolution, so two calls within the same second produce the same
        // path.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(date) + ".jpg";
        File tempRootFile;
        // The folder is tempPath under the app's pictures directory when storage is mounted,
        // otherwise under the cache directory. If it cannot be created, the cache directory itself
        // is used. Only a path is returned; no file is created.
        if (EditInfoUtils.hasSdcard()) {
            tempRootFile = new File(StorageCheckor.getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), tempPath);
        } else {
            tempRootFile = new File(context.getCacheDir(), tempPath);
        }
        if ((!tempRootFile.exists()) && !tempRootFile.mkdirs()) {
            PassportLog.d("obtainImageSavePath", "create tempRootFile fail");
            tempRootFile = context.getCacheDir();
        }
        File filePath = new File(tempRootFile, fileName);
        String imageSavePath = filePath.getPath();
        return imageSavePath;
    }

    public static boolean checkFileExist(Uri uri) {
        // True only when the file behind uri.getPath() exists and is not empty, so this check is
        // meaningful for file Uris.
        return uri != null && new File(uri.getPath()).exists()
                && FileUtils.getFileSize(uri.getPath()) != 0;
    }

    /**
     * Only the EXIF orientation tag is rewritten to normal in place; the stored pixels are not
     * rotated. Read or write errors are logged and ignored.
     */
    public static void checkPicture(String uri) {
        try {
            ExifInterface mExifInterface = new ExifInterface(uri);
            int result = mExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (result != ExifInterface.ORIENTATION_NORMAL) {
                mExifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                mExifInterface.saveAttributes();
                PassportLog.d("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            PassportLog.d(TAG, "checkPicture:%s", e.getMessage());
        }
    }

    public static long convertDateToTimestamp(String dateStr) {
        // Parses in the default time zone and returns seconds. A string that cannot be parsed is
        // logged and yields the current time instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            PassportLog.d(TAG, "convertDateToTimestamp:%s", e.getMessage());
        }
        long timeStamp = date.getTime() / 1000;
        return timeStamp;
    }

    public static String formatBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            // The stored birthday is in seconds; appending "000" turns it into milliseconds.
            // Non-numeric input ends up as "" through convertTimestampStrToString.
            return convertTimestampStrToString(birthday + "000");
        }
        return null;
    }

    /**
     * Expects milliseconds and formats them in the device's default time zone.
     */
    public static String convertTimestampToString(long timeStamp) {
        Date date = new Date(timeStamp);
        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return time;
    }

    public static String convertTimestampStrToString(String dateStr) {
        String birthday = "";
        try {
            birthday = convertTimestampToString(Long.parseLong(dateStr));
        } catch (Exception e) {
            PassportLog.d(TAG, "convertTimestampStrToString:%s", e.getMessage());
        }
        return birthday;
    }

    /**
     * Maps "0" to 女 and "1" to 男; anything else, including null, gives "".
     */
    public static String getSex(String sex) {
        String editSex = "";
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                editSex = "女";
            } else if (sex.equals("1")) {
                editSex = "男";
            }
        }
        return editSex;
    }

    /**
     * Reverse of getSex; anything other than 女, including null or empty, gives "1".
     */
    public static String getSexCode(String sex) {
        String sexCode = "1";
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("男")) {
                sexCode = "1";
            } else if (sex.equals("女")) {
                sexCode = "0";
            }
        }
        return sexCode;
    }

    /**
     * Deletes only the direct children of the folder obtainImageSavePath builds; non-empty
     * subfolders fail to delete, and that result is only logged. Unlike obtainImageSavePath, there
     * is no fallback to the cache root.
     */
    public static void clearTempFile(Context context, final String tempPath) {
        File tempRootFile;
        if (EditInfoUtils.hasSdcard()) {
            tempRootFile = new File(StorageCheckor.getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), tempPath);
        } else {
            tempRootFile = new File(context.getCacheDir(), tempPath);
        }
        if (tempRootFile.exists()) {
            File[] files = tempRootFile.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.exists()) {
                        boolean isDelete = f.delete();
                        PassportLog.d("clearTempFile", "delete file %s,%s", f.getName(), isDelete);
                    }
                }
            }
        }
    }

    /** Whether the caller asked for the profile step after login; on unless it says otherwise. */
    private static boolean sEnabled = true;

    /**
     * Static, so the value is shared across the process and lasts only while the process lives.
     */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean getEnabled() {
        return sEnabled;
    }

    /** A content URI (through the app's file provider) for the file at path; null without a path. */
    public static Uri getFileUri(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        return FileUtils.getFileProviderUriFormPathName(context, path);
    }

    /** Lets every app that can handle intent read and write uri (the camera or the crop screen). */
    public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        if (context == null || intent == null || uri == null) {
            return;
        }
        List<ResolveInfo> handlers = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each activity able to handle the intent gets read and write access to uri.
        for (ResolveInfo info : handlers) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /** The avatar scaled down so that its longer side is at most AVATAR_MAX_SIDE pixels. */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: 1280x960 gives a scale of 0.5 and a 640x480 result, while 500x300 is returned
        // unchanged. When a new bitmap is made, the input is recycled, so callers must use only
        // the returned one.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= AVATAR_MAX_SIDE) {
            return bitmap;
        }
        float scale = AVATAR_MAX_SIDE / (float) longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static final int AVATAR_MAX_SIDE = 640;

    /** Writes bitmap to path as a JPEG; a failure is logged and leaves no usable file. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 keeps as much JPEG detail as possible; the file is overwritten if it
            // exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            PassportLog.d(TAG, "saveBitmap:%s", e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check makes repeated calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
