/*
 * Connects a web panel's WebView to device pickers, the camera and the video recorder, and also
 * handles fullscreen custom views, page titles and web permission requests. A page's upload
 * request comes in through onShowFileChooser or one of the legacy openFileChooser overloads, or
 * from openCustomFileChooser. dispatchChooser then picks a camera intent, a gallery, a choice
 * popup, the document picker or a generic content picker from the accept type and the panel
 * configuration. Missing runtime permissions are requested with a tip popup shown over the host
 * activity. The host must forward onActivityResult and onRequestPermissionsResult, where the
 * request code picks the handler: it delivers the result to the stored ValueCallback or, for code
 * 6427, sends it to the page as base64 through a javascript: URL. Captured and copied files live
 * in tempDir, which onDestroy empties.
 */
package com.iqiyi.webcontainer.interactive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import logging.Logger2;

import app.brivolio.BrivoLioUtils;
import com.velreren.video.child.R;
import app.util.PermissionUtils;
import passport.util.ExceptionLogger;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreChromeClient;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.brivolio.wrap.MixWrapHost;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;
import popup.TipPopup;
import webview.util.PermissionChecker2;
import webview.util.WebViewHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Chooser state lives in single fields (callbacks, temp paths, popup flags), so only one chooser
 * flow is tracked at a time and a new request overwrites what the previous one left behind.
 */
public class FileChooserWebChromeClient extends QYWebviewCoreChromeClient {
    private static final String TAG = "";
    /**
     * Whether the KitKat upload support check through javascript is enabled, default false
     */
    private boolean kitKatUploadSupport = false;
    /**
     * Callback from the legacy openFileChooser overloads; it is answered only under request code
     * 6425 and cleared after its one delivery.
     */
    private ValueCallback<Uri> singleUploadCallback;
    /**
     * Callback answered under request codes 6426, 200005, 200004 and 6428; openMultiFileChooser
     * fills it from pendingUploadCallback when a chooser opens.
     */
    private ValueCallback<Uri[]> multiUploadCallback;
    /**
     * Kept by onShowCustomView so onHideCustomView can tell the WebView that the fullscreen view
     * has gone away.
     */
    private CustomViewCallback customViewCallback;
    /**
     * Built on first use and reused for every later photo choice; its dismiss listener cancels the
     * chooser unless a button picked an option.
     */
    private PopupWindow photoChooserPopup;
    private PopupWindow videoChooserPopup;
    /**
     * The tip popups are shown while a system permission dialog is up, and each is dismissed on
     * the main thread when the matching permission result arrives.
     */
    private PopupWindow cameraPermissionPopup2;
    private PopupWindow recordAudioPopup;
    private PopupWindow galleryPermissionPopup;
    private PopupWindow storagePermissionPopup;
    /**
     * Temp dir for taking picture and compressing picture
     */
    private File tempDir;
    /**
     * accept type in webpage
     */
    private String acceptType = "*/*";
    /**
     * Whether a picked file is copied into the temp dir under a timestamp name
     */
    private boolean ignoreFileName = true;
    /**
     * Temp file path for taking picture
     */
    private String cameraImagePath;
    /**
     * Output path of the last video capture intent; a file larger than 512 bytes at this path
     * counts as a freshly recorded video when results come back.
     */
    private String cameraVideoPath;
    /**
     * Whether the photo popup offering the camera is shown
     */
    private boolean cameraSupported = true;

    /**
     * The Bridge supporting uploading file
     */
    private FileChooserBridge uploadSupportBridge;

    /**
     * Callback passed to onShowFileChooser, receives Uri[]
     */
    private ValueCallback<Uri[]> pendingUploadCallback = null;
    /**
     * Set together with pendingUploadCallback in onShowFileChooser; a non-null value tells
     * cancelFileChooser that the pending callback must be answered.
     */
    private WebChromeClient.FileChooserParams fileChooserParams = null;

    /**
     * Supplies the host activity, the WebView, the configuration flags and the fullscreen layout
     * used throughout.
     */
    private QYWebviewCorePanel webPanel;

    /**
     * The panel's host activity must already be set, because initTempDir reads its application
     * context at once.
     */
    public FileChooserWebChromeClient(QYWebviewCorePanel corePanel) {
        webPanel = corePanel;
        uploadSupportBridge = new FileChooserBridge(this);
        initTempDir();
    }

    /**
     * Picks a power-free decode divisor so a picture lands near 480x800. For 4000x3000: 4000/480
     * rounds to 8 and 3000/800 rounds to 4, giving 8 and a 500x375 decode. For 1080x1920 both
     * ratios round to 2.
     */
    private int calculateInSampleSize(int outWidth, int outHeight) {
        final int PORTRAIT_MAX_SIZE_WIDTH = 480;
        final int PORTRAIT_MAX_SIZE_HEIGHT = 800;
        int inSampleSize = 1;

        // Pictures already within 480 by 800 decode at full size with divisor 1.
        if (outWidth > PORTRAIT_MAX_SIZE_WIDTH || outHeight > PORTRAIT_MAX_SIZE_HEIGHT) {
            int widthRatio = Math.round((float) outWidth / (float) PORTRAIT_MAX_SIZE_WIDTH);
            int heightRatio = Math.round((float) outHeight / (float) PORTRAIT_MAX_SIZE_HEIGHT);
            // The larger ratio wins, so both sides end near or below their limits after rounding.
            inSampleSize = widthRatio > heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Answers every outstanding chooser callback with null and clears them, so the page's file
     * input is released when the sandbox blocks a request. The fields are read first because
     * multiUploadCallback and pendingUploadCallback may hold the same object after
     * openMultiFileChooser.
     */
    private void resetCallbacks() {
        ValueCallback<Uri[]> callbackInUse = multiUploadCallback;
        ValueCallback<Uri[]> callbackPending = pendingUploadCallback;
        ValueCallback<Uri> oldCallback = singleUploadCallback;

        if (oldCallback != null) {
            oldCallback.onReceiveValue(null);
            singleUploadCallback = null;
        }

        if (callbackInUse != null) {
            callbackInUse.onReceiveValue(null);
        }
        multiUploadCallback = null;

        // Skips the pending callback when it is the very object answered just above, so a callback
        // never receives two values here.
        if (callbackPending != null && callbackPending != callbackInUse) {
            callbackPending.onReceiveValue(null);
        }

        pendingUploadCallback = null;
        fileChooserParams = null;
    }

    /**
     * Close errors are printed and swallowed, so cleanup in finally blocks cannot throw.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * copy file
     *
     * @param sourceFile file to be copied
     * @param destFile   destination file
     */
    private void copyFile(File sourceFile, File destFile) {
        // Copies the whole source through FileChannel.transferTo; any I/O error is printed and not
        // rethrown, and the method returns normally in every case.
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(destFile);
            inputChannel = fileInputStream.getChannel();
            outputChannel = fileOutputStream.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a stream also closes its channel, so the later channel closes are harmless
            // repeats.
            closeQuietly(fileInputStream);
            closeQuietly(inputChannel);
            closeQuietly(fileOutputStream);
            closeQuietly(outputChannel);
        }
    }

    /**
     * create a intent for camera
     */
    private Intent createCameraIntent() {
        // The photo is written to a fixed name in tempDir through a FileProvider Uri, and the path
        // is kept so onActivityResult can find the picture; each capture reuses that same file.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = new File(tempDir, "TEMP_.jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileProviderUriFormPathName(webPanel.mHostActivity.getApplicationContext(), imageFile.getPath()));
        cameraImagePath = imageFile.getPath();
        return cameraIntent;
    }

    /**
     * create an intent for gallery
     */
    private Intent createGalleryIntent() {
        // The page's accept type becomes the MIME filter, and CATEGORY_OPENABLE limits results to
        // items that can be opened as a stream.
        Intent filePickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        filePickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickIntent.setType(acceptType);
        return filePickIntent;
    }

    /**
     * create a intent for front camera
     */
    private Intent createFrontCameraIntent() {
        // Same fixed output file as createCameraIntent, plus a camera-facing extra of 1, which
        // camera apps may honour or ignore.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = new File(tempDir, "TEMP_.jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileProviderUriFormPathName(webPanel.mHostActivity.getApplicationContext(), imageFile.getPath()));
        cameraImagePath = imageFile.getPath();
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        return cameraIntent;
    }

    /**
     * The checks let callers dismiss freely, even when the popup was never built or is already
     * closed.
     */
    private void dismissPhotoPopup() {
        if (photoChooserPopup != null && photoChooserPopup.isShowing()) {
            photoChooserPopup.dismiss();
        }
    }

    private void dismissVideoPopup() {
        if (videoChooserPopup != null && videoChooserPopup.isShowing()) {
            videoChooserPopup.dismiss();
        }
    }

    /**
     * Flips the requested orientation: portrait becomes landscape and anything else becomes
     * portrait. Fullscreen entry and exit each call it, so a show followed by a hide brings a
     * portrait screen back to portrait.
     */
    private void toggleOrientation() {
        if (webPanel.mHostActivity == null) return;
        int orientation = webPanel.mHostActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            webPanel.mHostActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            webPanel.mHostActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Turns a picked Uri into one the page can use. Document Uris from external storage, downloads
     * and media providers are mapped to a file path or a plain content Uri; a file Uri naming an
     * image is swapped for its media-store content Uri when a row is found. Any other Uri comes
     * back unchanged, and null input gives null.
     */
    @SuppressLint("NewApi")
    private Uri resolvePickedUri(Context context, Uri data) {
        Uri uri_temp = null;
        if (data == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, data)) {
            String authority = data.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String docId = DocumentsContract.getDocumentId(data);
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equals(type)) {
                    File file3 = StorageUtil.getPrimaryStorageDir(context, "");
                    if (file3 != null) {
                        String finalPath = file3.getAbsolutePath() + "/" + split[1];
                        data = Uri.parse("file://" + finalPath);
                    }
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(data);
                // The download id is parsed with a default of 0, then appended to the public
                // downloads content Uri and returned straight away.
                uri_temp = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), StringUtils.toLong(id, 0L));
                return uri_temp;
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String docId = DocumentsContract.getDocumentId(data);
                String[] split = docId.split(":");
                String type = split[0];
                // The media document id has the form type:number; for "image:42" the result is the
                // images content Uri with id 42. Any other type prefix returns null.
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return uri_temp;
                }
                uri_temp = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
                return uri_temp;
            }
        }
        // The path is decoded before any comparison, so percent-escaped characters in a file Uri
        // still match the media store's stored path.
        String p = Uri.decode(data.getPath());
        if (!StringUtils.isEmpty(data.getScheme()) && data.getScheme().equals(
                "file")) {
            // Only image files are looked up; the query matches the media store's data column
            // against the exact path.
            if (isImageFile(p)) {
                ContentResolver resolver = context.getContentResolver();
                StringBuffer fileName = new StringBuffer();
                fileName.append("(").append(MediaStore.Images.Media.DATA).append("=").append("'" + p + "'").append(")");
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{""},
                        fileName.toString(), null, null);
                String key = "";
                int videoId = 0;
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        videoId = cursor.getInt(cursor.getColumnIndex(key));
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                // Only a positive id replaces the file Uri; otherwise the file Uri is returned as
                // is.
                if (videoId > 0) {
                    uri_temp = Uri.parse("content://media/external/images/media/" + videoId);
                    Logger2.log(TAG, "uri_temp is ", uri_temp);
                    if (uri_temp != null) {
                        data = uri_temp;
                    }
                }
            }
        }
        return data;
    }

    /**
     * get the activity that hosts popups and permission requests
     */
    private Activity getHostActivity() {
        Activity hostActivity = webPanel.mHostActivity;
        // On a pad, a wrapped MixWrapHost hands over its container activity, so popups and
        // permission dialogs attach to the container rather than to the wrapped activity.
        if (BrivoLioUtils.isPadCurrent() && hostActivity instanceof MixWrapHost) {
            MixWrapHost wrapHost = (MixWrapHost) hostActivity;
            if (wrapHost.isWrapped()) {
                hostActivity = wrapHost.getContainerActivity();
            }
        }
        return hostActivity;
    }

    /**
     * get rotation degree
     *
     * @param filepath
     * @return rotation degree
     */
    private int readExifRotation(String filepath) {
        // Only the three pure rotation tags map to degrees; normal, flipped or unknown
        // orientations and unreadable files all give 0.
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            rotate = 0;
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * rename the file about picture/video
     * @param filePath
     * @param isPicture  true for picture file, false for video file
     */
    private File renameWithTimestamp(String filePath, boolean isPicture) {
        // The date format is built on each call, and its output names the new file.
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        String timestamp = sdf.format(new Date());

        // For a picture, a new File is only built by putting the timestamp in front of each ".jpg"
        // in the path; nothing is renamed on disk, and compressTempPicture then writes the
        // compressed picture to that new file.
        if (isPicture) {
            File theNewPicture = new File(filePath.replace(".jpg", timestamp + ".jpg"));
            return theNewPicture;
        } else {
            // For a video, the file is renamed on disk; if the rename fails the original file is
            // returned, so the caller still gets the recording.
            File theNewVideo = new File(filePath.replace("", timestamp + ""));

            File oldFile = new File(filePath);
            boolean success = oldFile.renameTo(theNewVideo);
            if (success) {
                Logger2.log(TAG, "rename video file success");
                return theNewVideo;
            } else {
                return oldFile;
            }
        }
    }

    /**
     * Copies a picked item into tempDir under a timestamp name and returns a file Uri to the copy.
     * A null Uri, or one with no resolvable file path, gives null, which callers pass on to the
     * page as no selection.
     */
    private Uri copyToAppDir(Context context, Uri fileUri, boolean isPicture) {
        if (fileUri == null) {
            return null;
        }
        // Pictures use getPathFromUri and videos use getPathFromUriFallback; both query the data
        // column and fall back to the path of a file Uri.
        String path = isPicture ? getPathFromUri(context, fileUri) : getPathFromUriFallback(context, fileUri);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The extension is kept from the last dot: "/sdcard/DCIM/a.png" keeps ".png", while a path
        // with no dot gets no extension.
        int idx = path.lastIndexOf('.');
        String extension = "";
        if (idx != -1) {
            extension = path.substring(idx);
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        String timestamp = sdf.format(date);
        String newName = timestamp + extension;

        File sourceFile = new File(path);
        // The copy lives in tempDir, so onDestroy deletes it with the other temp files.
        File targetFile = new File(tempDir, newName);
        copyFile(sourceFile, targetFile);
        String absolutePath = targetFile.getAbsolutePath();
        Logger2.log(TAG, "path = ", absolutePath);
        // The page receives a file Uri to the copy, not the source Uri.
        String s = "file://" + Uri.decode(absolutePath);
        Uri uri = Uri.parse(s);
        return uri;
    }

    /**
     * compress picture and rename by timestamp
     */
    private File compressTempPicture() {
        // Decodes the captured photo, turns it upright and writes it as a smaller JPEG to a
        // timestamped sibling file. The capture file itself is deleted by onActivityResult after
        // the result is delivered.
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inPurgeable = true;
        // Divisor 2 halves each side: a 4000x3000 capture decodes to 2000x1500, a quarter of the
        // pixels.
        ops.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(cameraImagePath, ops);
        int degree = readExifRotation(cameraImagePath);
        // A re-encoded bitmap carries no orientation tag, so the EXIF rotation is applied to the
        // pixels before saving.
        if (degree != 0) {
            Matrix m = new Matrix();
            m.reset();
            m.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        File theNewPicture = renameWithTimestamp(cameraImagePath, true);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(theNewPicture));
            // Quality 80 trades size for detail on the written copy.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return theNewPicture;
    }

    /**
     * Prefers an app storage directory under "app/download" and falls back to the application
     * cache dir; the folder is created when missing. tempDir stays unset only when neither
     * directory is available.
     */
    private void initTempDir() {
        File cacheDir = StorageUtil.getAppStorageDir(webPanel.mHostActivity.getApplicationContext(), "app/download");
        if (cacheDir == null) {
            cacheDir = webPanel.mHostActivity.getApplicationContext().getCacheDir();
        }
        if (cacheDir != null) {
            File tempFile = new File(cacheDir, "");
            if (!tempFile.exists()) {
                tempFile.mkdirs();
                Logger2.log(TAG, "", tempFile.getAbsolutePath());
            }
            this.tempDir = tempFile;
        } else {
            Logger2.log(TAG, "");
        }
    }

    /**
     * Flags titles that look like error codes, bare URLs or page filenames. onReceivedTitle then
     * replaces them, so the panel does not show them as page titles. A null title is not flagged.
     */
    private boolean isErrorTitle(String title) {
        if (title == null) {
            return false;
        }
        title = title.trim();
        if (title.startsWith("502")
                || title.startsWith("404")
                || title.startsWith("")
                || title.startsWith("http://")
                || title.startsWith("https://")
                || title.endsWith("")
                || title.contains(".html")) {
            return true;
        }
        return false;
    }

    /**
     * Checks the text after the last dot against five image extensions, ignoring case. "a.JPG" is
     * an image; "photo" has no dot, so lastIndexOf gives -1 and the whole name is compared, which
     * fails.
     */
    private boolean isImageFile(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return false;
        }
        String suffix = name.substring(name.lastIndexOf('.') + 1);
        if (suffix.equalsIgnoreCase("jpg")
                || suffix.equalsIgnoreCase("jpeg")
                || suffix.equalsIgnoreCase("png")
                || suffix.equalsIgnoreCase("gif")
                || suffix.equalsIgnoreCase("bmp")) {
            return true;
        }
        return false;
    }

    /**
     * Only camera and microphone resources are checked against the sandbox grants: a request with
     * neither passes, and one asking for both needs both grants. A null request or panel, or an
     * empty resource list, gives false, and the sandbox path then denies the request.
     */
    private boolean hasMediaPermissions(PermissionRequest request) {
        if (request == null || webPanel == null) {
            return false;
        }
        String[] resources = request.getResources();
        if (resources == null || resources.length == 0) {
            return false;
        }
        boolean requestVideo = false;
        boolean requestAudio = false;
        for (String resource : resources) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                requestVideo = true;
            } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                requestAudio = true;
            }
        }
        if (!requestVideo && !requestAudio) {
            return true;
        }
        if (requestVideo && !webPanel.hasSandboxCameraPermissionGrant()) {
            return false;
        }
        return !requestAudio || webPanel.hasSandboxMicrophonePermissionGrant();
    }

    /**
     * Sandbox mode blocks every file chooser entry point and filters web permission requests
     * through hasMediaPermissions.
     */
    private boolean isGameSandbox() {
        return webPanel != null && webPanel.isGameSandbox();
    }

    /**
     * Answers the callback from onShowFileChooser with null when that path opened the chooser,
     * releasing the page's input, and clears both fields in either case.
     */
    private void cancelFileChooser() {
        if (fileChooserParams != null) {
            pendingUploadCallback.onReceiveValue(null);
            fileChooserParams = null;
            pendingUploadCallback = null;
        } else {
            fileChooserParams = null;
            pendingUploadCallback = null;
        }
    }

    /**
     * Legacy entry with a capture hint; only the accept type is kept for dispatchChooser, and
     * capture is not read.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        Logger2.log(TAG, "openFileChooser 4.1");
        this.acceptType = acceptType;
        openLegacyFileChooser(uploadMsgs);
    }

    /**
     * Returns true on every path, telling the WebView that the callback is handled here; in
     * sandbox mode it is answered at once with null.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
            fileChooserParams) {
        Logger2.log(TAG, "onShowFileChooser");
        if (isGameSandbox()) {
            Logger2.logWarn(TAG, "sandbox blocked onShowFileChooser");
            resetCallbacks();
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            return true;
        } else {
            // The bridge is marked as supporting upload before it is asked, on this path.
            this.uploadSupportBridge.setIsSupportUpload(1);
            if (!uploadSupportBridge.isSupport()) {
                return true;
            }
            // Both are stored before opening, because dispatchChooser reads the params for the
            // capture flag and cancelFileChooser needs them later.
            this.fileChooserParams = fileChooserParams;
            this.pendingUploadCallback = filePathCallback;
            openMultiFileChooser();
            return true;
        }
    }

    @SuppressLint("NewApi")
    private void openMultiFileChooser() {
        multiUploadCallback = pendingUploadCallback;
        String[] params = null;
        try {
            if (fileChooserParams != null) {
                params = fileChooserParams.getAcceptTypes();
            }
        } catch (Throwable t) {//in case there is no getAcceptTypes method
            Logger2.logError(TAG, "cant find getAcceptTypes method " + t.getMessage());
            ExceptionLogger.logThrowable(t);
        }
        if (params != null && params.length > 0) {
            acceptType = params[0];
        }
        dispatchChooser(6426, params);
    }


    /**
     * open file chooser for the legacy openFileChooser callbacks
     *
     * @param callback
     */
    private void openLegacyFileChooser(ValueCallback<Uri> callback) {
        Logger2.log(TAG, "openFileChooser");
        if (isGameSandbox()) {
            Logger2.logWarn(TAG, "sandbox blocked openFileChooser");
            resetCallbacks();
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        // On 4.4.x releases with KitKat support on, the bridge starts as unsupported, so the
        // chooser opens only after page JavaScript reports support through the bridge that
        // setIsNeedSupportUploadForKitKat exposes.
        if ((Build.VERSION.RELEASE.substring(0, 3)).equals("4.4") && kitKatUploadSupport) {
            //if the system is 4.4.x, you need to execute javascript to check if the js supports uploading files.
            uploadSupportBridge.setIsSupportUpload(0);
        } else {
            uploadSupportBridge.setIsSupportUpload(1);
        }
        // The legacy callback is stored only when the chooser actually opens; results arrive under
        // request code 6425.
        if (uploadSupportBridge.isSupport()) {
            singleUploadCallback = callback;
            openChooserDefault(6425);
        }
    }

    /**
     * Older legacy overload without a capture hint; it follows the same path as the one above.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Logger2.log(TAG, "openFileChooser 3.0");
        this.acceptType = acceptType;
        openLegacyFileChooser(uploadMsg);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Error-like titles are replaced before they reach both the base client and the panel.
        if (isErrorTitle(title)) {
            title = "";
        }
        super.onReceivedTitle(view, title);
        webPanel.onTitleChange(title);
    }

    /**
     * Gives PermissionChecker2 the configuration's face-verify flag, which is false when the panel
     * or its configuration is missing.
     */
    private boolean isWbFaceVerifyEnabled() {
        return webPanel != null
                && webPanel.getWebViewConfiguration() != null
                && webPanel.getWebViewConfiguration().mSupportWBH5FaceVerify;
    }

    /**
     * Each path either hands the request to the base client or denies it. The sandbox check comes
     * first, then trusted hosts, then PermissionChecker2 with the face-verify flag.
     */
    @Override
    public void onPermissionRequest(PermissionRequest permReq) {
        if (permReq == null) {
            return;
        }
        if (isGameSandbox()) {
            if (hasMediaPermissions(permReq)) {
                super.onPermissionRequest(permReq);
            } else {
                Logger2.logWarn(TAG, "sandbox blocked onPermissionRequest, resources=", String.valueOf(permReq.getResources()));
                permReq.deny();
            }
            return;
        }
        // A null origin is turned into a string before the host check, so that check never sees
        // null.
        String origin = permReq.getOrigin() == null ? "" : permReq.getOrigin().toString();
        if (WebViewHelper.isTrustedHttpHost(origin)) {
            super.onPermissionRequest(permReq);
            return;
        }
        if (PermissionChecker2.isOriginAllowed(isWbFaceVerifyEnabled(), permReq)) {
            super.onPermissionRequest(permReq);
        } else {
            permReq.deny();
        }
    }

    /**
     * open the chooser for the given accept type, the result is uploaded through javascript
     */
    public void openCustomFileChooser(String acceptType, String requestCode) {
        // acceptType is stored before the sandbox check, so it changes even when the request is
        // blocked.
        this.acceptType = acceptType;
        if (isGameSandbox()) {
            Logger2.logWarn(TAG, "sandbox blocked openCustomFileChooser");
            resetCallbacks();
            return;
        }
        Context context = webPanel.mHostActivity.getApplicationContext();
        if (context == null) return;
        // Request code 6427 sends the result to the page through callJsUpload instead of a
        // ValueCallback; the string requestCode argument is not read.
        openChooserDefault(6427);
    }

    /**
     * open photo popup
     *
     * @param requestCode
     */
    private void showPhotoPopup(int requestCode) {
        if (webPanel == null) {
            return;
        }
        // Stored so the popup buttons start the camera or gallery with the same request code the
        // dispatcher chose.
        this.requestCode = requestCode;
        if (photoChooserPopup == null) {
            View popupView = LayoutInflater.from(webPanel.mHostActivity).inflate(R.layout.chooserPopup, null);
            // Width and height -1 are MATCH_PARENT, so the focusable popup covers the screen and
            // its buttons sit in the inflated layout.
            photoChooserPopup = new PopupWindow(popupView, -1, -1, true);
            popupView.findViewById(R.id.cameraButton).setOnClickListener(popupClickListener);
            popupView.findViewById(R.id.galleryButton).setOnClickListener(popupClickListener);
            popupView.findViewById(R.id.cancelButton).setOnClickListener(popupClickListener);
            photoChooserPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Back, outside touch and the cancel button all dismiss without a choice, and
                    // so cancel the chooser; a picked option sets chosenFromPopup first, which
                    // keeps the callback waiting for the activity result.
                    if (!chosenFromPopup) {
                        cancelFileChooser();
                    }
                }
            });
        }
        // Reset on each show because the popup and its flag are reused across requests.
        chosenFromPopup = false;
        photoChooserPopup.showAtLocation(webPanel, Gravity.CENTER, 0, 0);
    }

    /**
     * open video popup
     *
     * @param requestCode
     */
    private void showVideoPopup(int requestCode) {
        if (webPanel == null) {
            return;
        }
        this.requestCode = requestCode;
        if (videoChooserPopup == null) {
            View popupView = LayoutInflater.from(webPanel.mHostActivity).inflate(R.layout.chooserPopup, null);
            videoChooserPopup = new PopupWindow(popupView, -1, -1, true);
            TextView cameraText = popupView.findViewById(R.id.cameraButton);
            // Same layout as the photo popup, with the camera button relabelled for recording
            // video.
            cameraText.setText(R.string.recordVideo);
            // The video popup uses its own listener, which routes to the recorder and the video
            // document picker instead of the photo camera and gallery.
            popupView.findViewById(R.id.cameraButton).setOnClickListener(popupClickListenerLambda);
            popupView.findViewById(R.id.galleryButton).setOnClickListener(popupClickListenerLambda);
            popupView.findViewById(R.id.cancelButton).setOnClickListener(popupClickListenerLambda);
            videoChooserPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!chosenFromPopup) {
                        cancelFileChooser();
                    }
                }
            });
        }
        chosenFromPopup = false;
        videoChooserPopup.showAtLocation(webPanel, Gravity.CENTER, 0, 0);
    }

    /**
     * create an intent for opening file
     *
     * @param requestCode
     */
    private void openChooserDefault(int requestCode) {
        // No page accept list is passed, so only acceptType and the configuration decide the
        // target in dispatchChooser.
        dispatchChooser(requestCode, null);
    }

    private void dispatchChooser(int requestCode, String[] fileChooserAcceptTypes) {
        if (StringUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        boolean captureEnable = false;
        // isCaptureEnabled is guarded like getAcceptTypes, so any failure just means no capture.
        try {
            if (fileChooserParams != null) {
                captureEnable = fileChooserParams.isCaptureEnabled();
            }
        } catch (Throwable t) {
            captureEnable = false;
        }

        // The only-video configuration forces the recorder whatever the page accepts.
        if ((webPanel.getWebViewConfiguration() != null
                && webPanel.getWebViewConfiguration().mIsOnlyInvokeVideo)
                || (acceptType.contains("video") && captureEnable)) {
            openCameraRecorder(true, requestCode);
        } else if (acceptType.contains("video") && fileChooserAcceptTypes != null && TextUtils.equals(fileChooserAcceptTypes[0], "")) {
            openDocumentPicker(false);
        } else if (fileChooserAcceptTypes != null && fileChooserAcceptTypes.length == 3 && fileChooserAcceptTypes[0].contains("image") && fileChooserAcceptTypes[1].contains("video") && fileChooserAcceptTypes[2].contains("")) {
            openDocumentPicker(true);
        } else if (acceptType.contains("video") && !captureEnable) {
            showVideoPopup(requestCode);
        } else if (acceptType.contains("camera")) {
            openCamera(requestCode);
        } else if (acceptType.contains("image")) {
            openImageChooser(requestCode);
        } else if (acceptType.contains("file")) {
            openFileChooserIntent(true);
        } else {
            openImageChooser(requestCode);
        }
    }

    /**
     * With CAMERA permission granted, starts the capture inside a system chooser. Without it,
     * shows a tip popup and requests permission under code 101; on grant
     * onRequestPermissionsResult calls openCamera(6426), so the retried result always goes to
     * multiUploadCallback.
     */
    private void openCamera(int requestCode) {
        dismissPhotoPopup();
        if (ContextCompat.checkSelfPermission(webPanel.mHostActivity.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent cameraIntentOfOpenFileChooser = new Intent(Intent.ACTION_CHOOSER);
            // The configuration's pre-camera flag selects the front-camera intent.
            if (webPanel.getWebViewConfiguration() != null && webPanel.getWebViewConfiguration().mPreCamera) {
                cameraIntentOfOpenFileChooser.putExtra(Intent.EXTRA_INTENT, createFrontCameraIntent());
            } else {
                cameraIntentOfOpenFileChooser.putExtra(Intent.EXTRA_INTENT, createCameraIntent());
            }
            webPanel.mHostActivity.startActivityForResult(cameraIntentOfOpenFileChooser, requestCode);
        } else {
            Activity hostActivity = getHostActivity();
            final View decorView = hostActivity.getWindow().getDecorView();
            // The tip popup is shown on the UI thread because this can run from a permission
            // result or a JavaScript call.
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cameraPermissionPopup2 = TipPopup.showTipPopup(decorView,
                            PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.CAMERA),
                            PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.CAMERA));
                }
            });
            ActivityCompat.requestPermissions(hostActivity,
                    new String[]{Manifest.permission.CAMERA},
                    101);
        }

    }

    /**
     * With camera support off, the gallery opens directly; otherwise the photo popup offers camera
     * or gallery.
     */
    private void openImageChooser(int requestCode) {
        if (!cameraSupported) {
            openGallery(requestCode);
        } else {
            showPhotoPopup(requestCode);
        }
    }

    private void openFileChooserIntent(boolean shouldCheckPermission) {
        boolean hasStoragePermission = Build.VERSION.SDK_INT >= 29 ||
                ContextCompat.checkSelfPermission(webPanel.mHostActivity.getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (shouldCheckPermission && !hasStoragePermission) {
            Activity hostActivity = getHostActivity();
            final View decorView = hostActivity.getWindow().getDecorView();
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    storagePermissionPopup = TipPopup.showTipPopup(decorView,
                            PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE),
                            PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE));
                }
            });
            ActivityCompat.requestPermissions(hostActivity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    10010);
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            webPanel.mHostActivity.startActivityForResult(
                    Intent.createChooser(i, ""),
                    200005);
        }
    }

    private void openGallery(int requestCode) {
        dismissPhotoPopup();
        // From API 33 the PhotoPicker is used, which does not need READ_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openPickImages();
        } else if (ContextCompat.checkSelfPermission(webPanel.mHostActivity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent galleryIntent = new Intent(Intent.ACTION_CHOOSER);
            galleryIntent.putExtra(Intent.EXTRA_INTENT, createGalleryIntent());
            webPanel.mHostActivity.startActivityForResult(galleryIntent, requestCode);
        } else {
            Activity hostActivity = getHostActivity();
            final View decorView = hostActivity.getWindow().getDecorView();
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    galleryPermissionPopup = TipPopup.showTipPopup(decorView,
                            PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE),
                            PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE));
                }
            });
            ActivityCompat.requestPermissions(hostActivity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    102);
        }

    }

    /**
     * Uses the system photo picker for a single image under request code 200004; a start failure
     * is only logged.
     */
    private void openPickImages() {
        Intent pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        pickIntent.setType("image/*");
        try {
            webPanel.mHostActivity.startActivityForResult(pickIntent, 200004);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Photo popup buttons: camera and gallery set chosenFromPopup so the dismiss that follows does
     * not cancel; cancel just dismisses, and the listener then cancels the chooser.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.cameraButton) {
                chosenFromPopup = true;
                openCamera(requestCode);
            } else if (view.getId() == R.id.galleryButton) {
                chosenFromPopup = true;
                openGallery(requestCode);
            } else if (view.getId() == R.id.cancelButton) {
                dismissPhotoPopup();
            }
        }
    };

    /**
     * Video popup buttons: the recorder with the stored request code, the video-only document
     * picker, or dismissal, which cancels through the dismiss listener.
     */
    private View.OnClickListener popupClickListenerLambda = view -> {
        if (view.getId() == R.id.cameraButton) {
            chosenFromPopup = true;
            openCameraRecorder(true, this.requestCode);
        } else if (view.getId() == R.id.galleryButton) {
            chosenFromPopup = true;
            openDocumentPicker(false);
        } else if (view.getId() == R.id.cancelButton) {
            dismissVideoPopup();
        }
    };

    /**
     * Starts video capture, checking both CAMERA and RECORD_AUDIO unless shouldCapture is false.
     * If only audio is granted, camera is requested under code 5; if only camera is granted, audio
     * is requested under 10007; if neither is granted, camera is requested under 10008 and audio
     * follows on grant. Each granted result calls back with shouldCapture false and code 6426.
     */
    private void openCameraRecorder(boolean shouldCapture, int requestCode) {
        dismissVideoPopup();
        if (webPanel == null || webPanel.mHostActivity == null) {
            return;
        }
        if (shouldCapture && !PermissionUtils.hasPermissions(webPanel.mHostActivity.getApplicationContext(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
            if (PermissionUtils.hasPermissions(webPanel.mHostActivity.getApplicationContext(),
                    new String[]{Manifest.permission.RECORD_AUDIO})) {
                requestCameraPermission(5);
            } else if (PermissionUtils.hasPermissions(webPanel.mHostActivity.getApplicationContext(), new String[]{Manifest.permission.CAMERA})) {
                requestRecordAudioPermission();
            } else {
                requestCameraPermission(10008);
            }
            return;
        }
        // Wrapping in ACTION_CHOOSER lets the user pick the recording app.
        Intent cameraVideoIntent = new Intent(Intent.ACTION_CHOOSER);
        cameraVideoIntent.putExtra(Intent.EXTRA_INTENT, createVideoCaptureIntent());
        webPanel.mHostActivity.startActivityForResult(cameraVideoIntent, requestCode);
    }

    private void openDocumentPicker(boolean includeImage) {
        dismissVideoPopup();
        Intent documentPickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        documentPickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (includeImage) {
            documentPickIntent.setType("*/*");
            String[] mimeTypes = {"image/*", "video/*"};
            documentPickIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            documentPickIntent.setType("video/*");
        }
        webPanel.mHostActivity.startActivityForResult(documentPickIntent, 6428);
    }

    /**
     * permissionType doubles as the request code, 5 or 10008, and onRequestPermissionsResult
     * branches on it to decide what follows a grant.
     */
    private void requestCameraPermission(int permissionType) {
        if (webPanel == null || webPanel.mHostActivity == null) {
            return;
        }
        Activity hostActivity = getHostActivity();
        final View decorView = hostActivity.getWindow().getDecorView();
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraPermissionPopup2 = TipPopup.showTipPopup(decorView,
                        PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.CAMERA),
                        PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.CAMERA));
            }
        });
        ActivityCompat.requestPermissions(hostActivity,
                new String[]{Manifest.permission.CAMERA},
                permissionType);
    }

    /**
     * Requested under code 10007, whose grant reopens the recorder with code 6426.
     */
    private void requestRecordAudioPermission() {
        if (webPanel == null || webPanel.mHostActivity == null) {
            return;
        }
        Activity hostActivity = getHostActivity();
        final View decorView = hostActivity.getWindow().getDecorView();
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordAudioPopup = TipPopup.showTipPopup(decorView,
                        PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.RECORD_AUDIO),
                        PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.RECORD_AUDIO));
            }
        });
        ActivityCompat.requestPermissions(hostActivity,
                new String[]{Manifest.permission.RECORD_AUDIO},
                10007);
    }

    /**
     * create a intent for recording video
     */
    protected Intent createVideoCaptureIntent() {
        Intent takeVideoIntent = new Intent();
        takeVideoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // Only cameraFacing "1" asks for facing 1; any other value asks for 0.
        if ("1".equals(cameraFacing)) {
            takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        } else {
            takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        }
        // Caps the recording at MAX_VIDEO_SIZE, 100 MiB.
        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_VIDEO_SIZE);
        // Quality 1 is the high-quality setting defined by MediaStore.
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Fixed output name in tempDir, reused by every recording; onActivityResult renames it
        // before handing it to the page.
        File videoFile = new File(tempDir, "TEMP_.mp4");
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileProviderUriFormPathName(webPanel.mHostActivity.getApplicationContext(), videoFile.getPath()));
        cameraVideoPath = videoFile.getPath();
        return takeVideoIntent;
    }

    /**
     * Returns the temp directory, not a single file.
     */
    public File getTempFile() {
        return tempDir;
    }

    /**
     * Read only by createVideoCaptureIntent, and nothing in this class changes it.
     */
    private String cameraFacing = "1";

    /**
     * 100 * 1024 * 1024 = 104857600 bytes.
     */
    private static final Long MAX_VIDEO_SIZE = 100 * 1024 * 1024L;

    /**
     * Set by a popup button just before the popup closes, so the dismiss listener can tell a
     * choice from a cancel.
     */
    private boolean chosenFromPopup = false;

    /**
     * Request code the popups pass on to the camera, gallery or recorder; showPhotoPopup and
     * showVideoPopup overwrite it each time.
     */
    private int requestCode = 6426;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without a panel, activity or WebView the view is not shown and the callback is not kept.
        if (webPanel == null || webPanel.mHostActivity == null || webPanel.getWebview() == null) {
            return;
        }
        toggleOrientation();
        // Inside a QYWebContainer, the custom view goes into the container's customViewContainer
        // and contentLayout2 is hidden; other hosts use the panel's fullscreen video layout if it
        // has one. Either way the WebView is hidden and the screen is kept on.
        if (webPanel
                .mHostActivity instanceof QYWebContainer) {
            webPanel.getWebview().setVisibility(View.GONE);
            if (((QYWebContainer) webPanel.mHostActivity).customViewContainer == null) {
                return;
            }
            ((QYWebContainer) webPanel.mHostActivity).customViewContainer.setVisibility(View.VISIBLE);
            if ((((QYWebContainer) webPanel.mHostActivity).contentLayout2) != null) {
                (((QYWebContainer) webPanel.mHostActivity).contentLayout2).setVisibility(View.GONE);
            }
            ((QYWebContainer) webPanel.mHostActivity).customViewContainer.addView(view);
            ((QYWebContainer) webPanel.mHostActivity).customViewContainer.setKeepScreenOn(true);
        } else if (webPanel.getmFullScreenVideoLayout() != null) {
            webPanel.getWebview().setVisibility(View.GONE);
            webPanel.getmFullScreenVideoLayout().setVisibility(View.VISIBLE);
            webPanel.getmFullScreenVideoLayout().addView(view);
            webPanel.getmFullScreenVideoLayout().setKeepScreenOn(true);
        }
        // Stored even when neither layout took the view, so onHideCustomView still notifies the
        // WebView.
        customViewCallback = callback;
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // The orientation flip and the callback run before the null checks, so the WebView is told
        // the view is gone even when the panel is missing.
        toggleOrientation();
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        if (webPanel == null) {
            return;
        }
        if (webPanel.mHostActivity == null) {
            return;
        }
        // Undoes onShowCustomView's work in the same layout: the WebView is shown again,
        // keep-screen-on is cleared, the custom view is removed, and the container is hidden.
        if (webPanel
                .mHostActivity instanceof QYWebContainer) {
            if (((QYWebContainer) webPanel.mHostActivity).customViewContainer == null) {
                return;
            }
            if (webPanel.getWebview() != null) {
                webPanel.getWebview().setVisibility(View.VISIBLE);
            }
            (((QYWebContainer) webPanel.mHostActivity).customViewContainer).setKeepScreenOn(false);
            (((QYWebContainer) webPanel.mHostActivity).customViewContainer).removeAllViews();
            (((QYWebContainer) webPanel.mHostActivity).customViewContainer).setVisibility(View.GONE);
            if ((((QYWebContainer) webPanel.mHostActivity).contentLayout2) != null) {
                (((QYWebContainer) webPanel.mHostActivity).contentLayout2).setVisibility(View.VISIBLE);
            }
        } else if (webPanel.getmFullScreenVideoLayout() != null) {
            if (webPanel.getWebview() != null) {
                webPanel.getWebview().setVisibility(View.VISIBLE);
            }
            webPanel.getmFullScreenVideoLayout().setKeepScreenOn(false);
            webPanel.getmFullScreenVideoLayout().removeAllViews();
            webPanel.getmFullScreenVideoLayout().setVisibility(View.GONE);
        }
        super.onHideCustomView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // An empty full-size frame is shown while a video loads, so no spinner or default view
        // appears.
        FrameLayout frameLayout = new FrameLayout(webPanel.mHostActivity.getApplicationContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    protected void resolveGeolocationPermission(boolean granted) {
        // Once the base client has resolved geolocation, the delegate's location callback, if any,
        // is told.
        super.resolveGeolocationPermission(granted);
        if (DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getLocationPermissionCallback() != null) {
            DelegateUtil.getInstance().delegate.getLocationPermissionCallback().callback();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    public static class BaseWebChromeClientHolder {
    }

    public void setIBaseWebChromeClient(BaseWebChromeClientHolder baseWebChromeClient) {
    }

    /**
     * Registers the bridge as the JavaScript object CheckSupportUploadContainer only when turning
     * support on and a WebView exists; the page can reach it only after this call.
     */
    public void setIsNeedSupportUploadForKitKat(boolean support) {
        this.kitKatUploadSupport = support;
        if (kitKatUploadSupport && webPanel != null
                && webPanel.getWebview() != null) {
            webPanel.getWebview().addJavascriptInterface(uploadSupportBridge, "CheckSupportUploadContainer");
        }
    }

    /**
     * The host must forward every activity result here. Each block checks its own request code, so
     * at most one runs: 6425 and 6426 feed ValueCallbacks, 6427 uploads through JavaScript,
     * 200005, 200004 and 6428 deliver picker results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 6425) {
            if (this.singleUploadCallback != null) {
                Uri result = null;
                if (resultCode == Activity.RESULT_OK) {
                    // A capture file larger than 512 bytes marks a camera result; a missing file
                    // reports length 0. The capture is deleted after delivery, so the next pick
                    // fails this check and reads the intent instead.
                    if (!StringUtils.isEmpty(cameraImagePath) && new File(cameraImagePath).length() > 512) {
                        File tempPicture = compressTempPicture();
                        result = Uri.fromFile(tempPicture);
                        this.singleUploadCallback.onReceiveValue(result);
                        boolean isDelete = new File(cameraImagePath).delete();
                        Logger2.log(TAG, "delete tempPicture: ", isDelete);
                    } else if (null != intent) {
                        result = intent.getData();
                        result = resolvePickedUri(webPanel.mHostActivity.getApplicationContext(), result);
                        // With ignoreFileName on, the page gets a timestamp-named copy in tempDir
                        // instead of the picked Uri.
                        if (ignoreFileName) {
                            result = copyToAppDir(webPanel.mHostActivity.getApplicationContext(), result, true);
                        }
                        if (null != result) {
                            Logger2.log(TAG, "path = ", result.toString());
                        }
                        this.singleUploadCallback.onReceiveValue(result);
                    }
                } else {
                    this.singleUploadCallback.onReceiveValue(null);
                }
                // Cleared after any result, so a later result with this code is ignored.
                this.singleUploadCallback = null;
            }
        }
        //open the file choose dialog
        if (requestCode == 6426) {
            if (this.multiUploadCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (!StringUtils.isEmpty(cameraImagePath) && new File(cameraImagePath).length() > 512) {
                        File tempPicture = compressTempPicture();
                        Uri tempPictureUri = Uri.fromFile(tempPicture);
                        if (tempPicture != null) {
                            this.multiUploadCallback.onReceiveValue(new Uri[]{tempPictureUri});
                        } else {
                            this.multiUploadCallback.onReceiveValue(null);
                        }
                        boolean isDelete = new File(cameraImagePath).delete();
                        Logger2.log(TAG, "delete tempPicture: ", isDelete);
                    } else if (!StringUtils.isEmpty(cameraVideoPath) && new File(cameraVideoPath).length() > 512 && webPanel.getWebViewConfiguration() != null) {
                        File theNewVideo = renameWithTimestamp(cameraVideoPath, false);
                        Uri tempVideoUri = Uri.fromFile(theNewVideo);
                        if (theNewVideo != null) {
                            this.multiUploadCallback.onReceiveValue(new Uri[]{tempVideoUri});
                        } else {
                            this.multiUploadCallback.onReceiveValue(null);
                        }
                        boolean isDelete = new File(cameraVideoPath).delete();
                        Logger2.log(TAG, "delete tempPicture: ", isDelete);
                    } else if (null != intent) {
                        Uri data = resolvePickedUri(webPanel.mHostActivity.getApplicationContext(), intent.getData());
                        // A picked file is delivered only with READ_EXTERNAL_STORAGE granted;
                        // otherwise a toast is shown and cancelFileChooser runs.
                        int boundaryPermission = ContextCompat.checkSelfPermission(webPanel.mHostActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (boundaryPermission != PackageManager.PERMISSION_GRANTED) {
                            WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), webPanel.mHostActivity.getApplicationContext().getString(R.string.storagePermissionDenied));
                            cancelFileChooser();
                        } else {
                            // Only-video mode always copies the pick and uses the video path
                            // lookup; other modes copy only when ignoreFileName is on.
                            if (webPanel.getWebViewConfiguration() != null && webPanel.getWebViewConfiguration().mIsOnlyInvokeVideo) {
                                data = copyToAppDir(webPanel.mHostActivity.getApplicationContext(), data, false);
                            } else {
                                if (ignoreFileName) {
                                    data = copyToAppDir(webPanel.mHostActivity.getApplicationContext(), data, true);
                                }
                            }
                            if (data != null) {
                                this.multiUploadCallback.onReceiveValue(new Uri[]{data});
                                Logger2.log(TAG, "path = ", data.toString());
                            } else {
                                this.multiUploadCallback.onReceiveValue(null);
                            }
                        }
                    }
                } else {
                    this.multiUploadCallback.onReceiveValue(null);
                }
                this.multiUploadCallback = null;
            }
        }
        //taking picture and javascript callback
        if (requestCode == 6427) {
            // A cancelled or failed result sends nothing to the page.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            File myTempFile = null;

            //accessing temp picture
            if (!StringUtils.isEmpty(cameraImagePath) && new File(cameraImagePath).length() > 512) {
                myTempFile = compressTempPicture();
                uploadImage(myTempFile.getAbsolutePath());
                boolean isDelete = new File(cameraImagePath).delete();
                Logger2.log(TAG, "delete tempPicture: ", isDelete);
            } else if (intent != null && intent.getData() != null) {
                Uri data = resolvePickedUri(webPanel.mHostActivity.getApplicationContext(), intent.getData());
                String path = getPathFromUri(webPanel.mHostActivity.getApplicationContext(), data);

                if (StringUtils.isEmpty(path) || (acceptType.contains("image") && !isImageFile(path))) {
                    WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), webPanel.mHostActivity.getApplicationContext().getString(R.string.unsupportedFileType));
                    Logger2.log(TAG, "not_support_type path = ", path);
                    return;
                }

                String suffix = path.substring(path.lastIndexOf('.') + 1);
                // GIFs and non-image files go up as raw bytes through uploadFile, capped at 2 MiB,
                // so an animation survives; other images are scaled and recompressed to JPEG.
                if (suffix.equalsIgnoreCase("gif") || !isImageFile(path)) {
                    uploadFile(path, suffix);
                } else {
                    uploadImage(path);
                }
            }
        }

        if (requestCode == 200005) {
            if (multiUploadCallback == null) return;
            // A missing intent or a non-OK result answers null at once and clears the callback.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (result == null) {
                multiUploadCallback.onReceiveValue(null);
                multiUploadCallback = null;
                return;
            }
            // parseResult turns the intent's data into the Uri array the WebView expects.
            Uri[] ResultsForApiP = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            if (ResultsForApiP != null) {
                multiUploadCallback.onReceiveValue(ResultsForApiP);
            } else {
                multiUploadCallback.onReceiveValue(null);
            }
            multiUploadCallback = null;
        }

        // Callback for Android system PhotoPicker
        if (requestCode == 200004) {
            if (this.multiUploadCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (null != intent) {
                        // The single picked image is resolved and delivered as a one-element
                        // array, or null when nothing resolves.
                        Uri data = resolvePickedUri(webPanel.mHostActivity.getApplicationContext(), intent.getData());
                        if (null != data) {
                            this.multiUploadCallback.onReceiveValue(new Uri[]{data});
                            Logger2.log(TAG, "path = ", data.toString());
                        } else {
                            this.multiUploadCallback.onReceiveValue(null);
                        }
                    }
                } else {
                    this.multiUploadCallback.onReceiveValue(null);
                }
            }
        }

        // Callback for DocumentPicker
        if (requestCode == 6428) {
            // parseResult gives null for a cancelled result, so the page receives null then.
            Uri[] ResultsForAndroidQ = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            ValueCallback<Uri[]> thisUploadCallback = this.multiUploadCallback;
            if (thisUploadCallback != null)
                thisUploadCallback.onReceiveValue(ResultsForAndroidQ);
        }
    }

    /**
     * Reads the bounds first to choose a decode divisor, then decodes the scaled bitmap. It
     * recompresses as JPEG, lowering quality in steps of 10 until the output is at most 200 KB or
     * quality runs out. The result goes to the page as base64 with type "jpg", and the bitmap is
     * recycled afterwards.
     */
    private void uploadImage(String path) {
        Bitmap result = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            opts.inSampleSize = calculateInSampleSize(opts.outWidth, opts.outHeight);
            // Decode bitmap with inSampleSize set
            opts.inJustDecodeBounds = false;
            result = BitmapFactory.decodeFile(path, opts);

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int per = 100;
            if (result != null) {
                // Example: 350 KB at quality 100, 250 KB at 90, then 180 KB at 80 stops the loop.
                // The lowest quality tried is 10, after which per becomes 0 and the last output is
                // kept.
                do {
                    out.reset();
                    result.compress(Bitmap.CompressFormat.JPEG, per, out);
                    per = per - 10;
                } while (out.toByteArray().length / 1024 > 200 && per > 0);

                out.flush();
                out.close();

                // NO_WRAP keeps the base64 on one line, so it fits inside the single-quoted string
                // literal of the javascript: URL.
                callJsUpload(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), "jpg");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.recycle();
            }
        }
    }

    /**
     * Sends a file's raw bytes to the page as base64 with its extension as the type. Files larger
     * than 2097152 bytes (2 MiB) only get a too-large toast; a 3 MB file stops here.
     */
    private void uploadFile(String path, String suffix) {
        File file = new File(path);
        long size = file.length();
        Logger2.log(TAG, "file size = ", String.valueOf(size / 1024f / 1024f));
        if (size > 2097152L) {
            WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), webPanel.mHostActivity.getApplicationContext().getString(R.string.fileTooLarge));
            return;
        }
        FileInputStream inputStream = null;
        ByteArrayOutputStream out = null;

        byte[] buff = new byte[1024];
        int len;
        try {
            out = new ByteArrayOutputStream();
            inputStream = new FileInputStream(file);
            // Copies in 1 KB reads until read returns -1 at end of file.
            while ((len = inputStream.read(buff)) > 0) {
                out.write(buff, 0, len);
            }

            out.flush();
            out.close();

            callJsUpload(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), suffix);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(out);
        }
    }

    /**
     * Builds a javascript: URL that calls onupload on the page's uploader object with the base64
     * content and type, then loads it through the panel without its URL filter.
     */
    private void callJsUpload(String base64Content, String postfix) {
        String _url = "javascript:IqiyiUploader.onupload({\"_content\":\'" + base64Content + "\',\"_type\":\"" + postfix + "\"})";
        Logger2.log(TAG, _url);
        if (webPanel != null) {
            webPanel.loadUrlWithOutFilter(_url);
        }
    }

    /**
     * Asks the content resolver for the Uri's data column and returns the first row's value. A
     * provider without that column throws IllegalArgumentException, which is logged, and the
     * method then falls back. A file Uri returns its path, and any other scheme returns null.
     */
    private String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String s = cursor.getString(column_index);
                return s;
            }
        } catch (IllegalArgumentException e) {
            Logger2.logException(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        String scheme = uri.getScheme();
        String data = null;

        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        }
        return data;
    }

    /**
     * Follows the same steps as getPathFromUri; copyToAppDir uses it for videos.
     */
    private String getPathFromUriFallback(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String s = cursor.getString(column_index);
                return s;
            }
        } catch (IllegalArgumentException e) {
            Logger2.logException(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        String scheme = uri.getScheme();
        String data = null;

        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        }
        return data;
    }

    /**
     * The host must forward permission results here. Each code first dismisses its tip popup on
     * the main thread, then reopens the matching picker on grant or shows a toast and cancels the
     * chooser on denial. Retries after a grant use code 6426, so they answer multiUploadCallback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 comes from openCameraRecorder when only audio was granted; an empty grantResults
        // array does nothing past dismissing the popup.
        if (requestCode == 5) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraPermissionPopup2 != null) {
                        cameraPermissionPopup2.dismiss();
                    }
                }
            });
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (webPanel != null) {
                        // shouldCapture false skips the permission check, which has just passed.
                        openCameraRecorder(false, 6426);
                    }
                } else {
                    // Shows a fixed message in place of a string resource before cancelling.
                    WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), "\u56e0\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002");
                    cancelFileChooser();
                }
            }
        } else if (requestCode == 101) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraPermissionPopup2 != null) {
                        cameraPermissionPopup2.dismiss();
                    }
                }
            });
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(6426);
            } else {
                WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), webPanel.mHostActivity.getApplicationContext().getString(R.string.cameraPermissionDenied));
                cancelFileChooser();
            }
        } else if (requestCode == 10007) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordAudioPopup != null) {
                        recordAudioPopup.dismiss();
                        recordAudioPopup = null;
                    }
                }
            });
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (webPanel != null) {
                        openCameraRecorder(false, 6426);
                    }
                } else {
                    WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), "\u56e0\u5f55\u97f3\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002");
                    cancelFileChooser();
                }
            }
        } else if (requestCode == 10008) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraPermissionPopup2 != null) {
                        cameraPermissionPopup2.dismiss();
                        cameraPermissionPopup2 = null;
                    }
                }
            });
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestRecordAudioPermission();
                } else {
                    WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), "\u56e0\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8be5\u529f\u80fd\u5c1a\u65e0\u6cd5\u4f7f\u7528\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u3002");
                    cancelFileChooser();
                }
            }
        } else if (requestCode == 10010) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (storagePermissionPopup != null) {
                        storagePermissionPopup.dismiss();
                        storagePermissionPopup = null;
                    }
                }
            });
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileChooserIntent(false);
                } else {
                    WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), webPanel.mHostActivity.getApplicationContext().getString(R.string.storagePermissionDenied));
                    cancelFileChooser();
                }
            }

        } else if (requestCode == 102) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (galleryPermissionPopup != null) {
                        galleryPermissionPopup.dismiss();
                    }
                }
            });
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(6426);
            } else {
                WebViewToast.show(webPanel.mHostActivity.getApplicationContext(), webPanel.mHostActivity.getApplicationContext().getString(R.string.storagePermissionDenied));
                cancelFileChooser();
            }
        }

    }

    /**
     * Deletes the temp files on a background thread so the caller is not blocked; only top-level
     * entries of tempDir are deleted.
     */
    public void onDestroy() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDir.exists()) {
                    File[] files = tempDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            Logger2.log(TAG, "delete file ", file.getName());
                            file.delete();
                        }
                    }
                }
            }
        }, "delteFile");
        thread.start();
    }

    /**
     * When true, picked files are copied into tempDir under a timestamp name before they are
     * passed to the page.
     */
    public void setIsIgnoreFileName(boolean ignoreFileName) {
        this.ignoreFileName = ignoreFileName;
    }

    /**
     * When false, image requests skip the photo popup and open the gallery directly.
     */
    public void setIsNeedSupportCamera(boolean cameraSupported) {
        this.cameraSupported = cameraSupported;
    }

}
