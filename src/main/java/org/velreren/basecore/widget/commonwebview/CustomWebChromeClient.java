/*
 * Extends the WebView chrome client to drive a host view's progress bar and title from page
 * events, to answer page file-chooser requests with a system chooser or camera or video capture,
 * and to gate geolocation behind runtime permissions. A pick runs in steps: the WebView callback
 * is stored in a field, missing permissions are requested, and the owner must pass the activity's
 * results to onRequestPermissionsResult and onActivityResult. The result is then resolved to a
 * file Uri, often copied or recompressed into a private temp directory, and the stored callback is
 * answered and cleared. A custom chooser path instead reads the picked file, base64-encodes it and
 * pushes it into the page through a JavaScript call. Temp files live under tempDir, which the
 * constructor sets, and onDestroy deletes them.
 */
package org.velreren.basecore.widget.commonwebview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velreren.video.child.utils.StringUtils;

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

import logging.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.webview.R;

/**
 * Pending callbacks, permission flags and temp paths are mutable fields, so one instance serves
 * one chooser request at a time; context must be an Activity, because permission requests and
 * startActivityForResult cast it.
 */
public class CustomWebChromeClient extends WebChromeClient{

    private static final String TAG = CustomWebChromeClient.class.getSimpleName();

    /**
     * Request code for the RECORD_AUDIO request made before video capture, handled in
     * onRequestPermissionsResult.
     */
    protected static final int PERMISSION_RECORD_VIDEO = 5;
    /**
     * Request code for the storage and camera request that onShowFileChooser makes.
     */
    public static final int REQUEST_PERMISSION = 101;
    /**
     * Request code for the location request that onGeolocationPermissionsShowPrompt makes.
     */
    public static final int REQUEST_LOCATION = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 104;


    private Context context;
    private CommonWebViewNew commonWebView;
    private CheckSupportUploadNew checkSupportUpload;

    /**
     * Single-Uri callback from the openFileChooser overloads; the PICK_FILE_RESULT branch answers
     * it and then sets it to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array callback that onActivityResult answers for PICK_FILE_RESULT_5; startUploadChooser
     * copies it from pendingFileChooserCallback.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * The three request codes route results in onActivityResult: legacy single callback, array
     * callback, and custom base64 upload.
     */
    public static final int PICK_FILE_RESULT = 6425;
    public static final int PICK_FILE_RESULT_5 = 6426;
    public static final int PICK_FILE_CUSTOM_RESULT = 6427;

    private File tempDir;//本地临时目录
    /**
     * Set by createImageCaptureIntent; onActivityResult treats a file at this path larger than 512
     * bytes as a camera result rather than a pick.
     */
    private String tempPicturePath;// 记录暂存的拍照图片路径
    /**
     * Set by createVideoIntent; used the same way for video when the configuration asks for video
     * only.
     */
    private String tempVideoPath;// 记录暂存的录像视频路径

    /**
     * When false, no camera permission is requested and no image capture intent is offered.
     */
    private boolean supportCamera = true;
    /**
     * On a 4.4 release, true makes startFileChooser pass 0 instead of 1 to the bridge object
     * before its isSupport check.
     */
    private boolean supportUploadForKitKat = false;

    /**
     * 是否要忽略文件名特殊字符，默认忽略
     */
    private boolean ignoreFileName = true;
    /**
     * Both flags are recomputed on each onShowFileChooser, raised by granted results, and read by
     * startChooserActivity to pick the chooser contents.
     */
    private boolean cameraPermitted = true;
    private boolean storagePermitted = true;

    /**
     * Cleared after location permission is granted through REQUEST_LOCATION, so the repeated
     * prompt grants without checking again.
     */
    private boolean needLocationPrompt = true;

    /**
     * Origin and callback are kept so the permission result can retry or deny the same prompt.
     */
    private String geoOrigin;

    private GeolocationPermissions.Callback geoCallback;

    private String acceptType = "*/*";
    /**
     * Held while permissions are requested, so startUploadChooser or onStoragePermissionDenied can
     * answer it later.
     */
    private ValueCallback<Uri[]> pendingFileChooserCallback = null;
    private FileChooserParams fileChooserParams = null;

    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes, passed as EXTRA_SIZE_LIMIT for video capture.
     */
    private static final Long videoSizeLimit = 8 * 1024 * 1024L;
    /**
     * Compared in createVideoIntent: "1" sends facing value 1, and any other value sends 0.
     */
    private String cameraFacing = "1";

    private IBaseWebChromeClient baseChromeClient;
    private IProgressChanged progressChangedListener;

    /**
     * Wraps this client in the JavaScript bridge object and resolves tempDir at once, so temp
     * paths are ready before any chooser opens.
     */
    public CustomWebChromeClient(@NonNull Context context, @NonNull CommonWebViewNew obj){
        this.context = context;
        this.commonWebView = obj;
        checkSupportUpload = new CheckSupportUploadNew(this);
        initTempDir();
    }

    public void setIsIgnoreFileName (boolean ignoreFileName) {
        this.ignoreFileName = ignoreFileName;
    }

    public void setIsNeedSupportCamera(boolean supportCamera){
        this.supportCamera = supportCamera;
    }

    /**
     * Registers the bridge under the name CheckSupportUpload only when enabling; passing false
     * does not remove an earlier registration here.
     */
    public void setIsNeedSupportUploadForKitKat(boolean supportUploadForKitKat){
        this.supportUploadForKitKat = supportUploadForKitKat;
        if (supportUploadForKitKat) {
            commonWebView.addJavascriptInterface(checkSupportUpload, "CheckSupportUpload");
        }
    }

    public void setmIBaseWebChromeClient(IBaseWebChromeClient mIBaseWebChromeClient) {
        this.baseChromeClient = mIBaseWebChromeClient;
    }

    public void setOnProgressChanged(IProgressChanged progressChangedListener){
        this.progressChangedListener = progressChangedListener;
    }


    /**
     * The listener gets the raw progress before the host is updated.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(progressChangedListener != null){
            progressChangedListener.onProgressChanged(view,newProgress);
        }
        // Integer scaling by 100/75: 30 gives 40 and 75 gives 100.
        commonWebView.setProgress(newProgress * 100 / 75);
        // From 88 on, tips are cleared and the share button may be shown, and this repeats on
        // every later progress call.
        if(newProgress >= 88){
            commonWebView.setTipsTitle(null,null);
            commonWebView.showShareButtonIfNeed();
        }
        if (newProgress == 100){
            // A finished load with an empty host layout blanks the page body through a javascript:
            // URL, and the script catches its own errors.
            if (commonWebView.isEmptyLayout()) {
                DebugLog.d(TAG, "newProgress == 100 && commonWebView is empty" );
                commonWebView.loadUrl("javascript:try{document.body.innerHTML=\"\";}catch(e){}");
            }
        }
        DebugLog.i(TAG, "newProgress = ", newProgress, "| title = ", view.getTitle());
        // Progress-mode title update; onReceivedTitle calls the same method with progress -1.
        updateTitle(false, newProgress, view.getTitle());
        commonWebView.setProgressDebugModel(newProgress);
        commonWebView.setTitleBarStyle();
    }


    /**
     * An empty full-size FrameLayout is the video loading view, so nothing is drawn while video
     * buffers.
     */
    @Override
    public View getVideoLoadingProgressView() {
        FrameLayout loadingView = new FrameLayout(context);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return loadingView;
    }

    /**
     * 处理选择文件事件
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returns true when the request is taken, so WebView waits for the callback, and false
        // below Lollipop; the flags start from the current grants and are then narrowed to match
        // what is requested.
        DebugLog.v(TAG,"onShowFileChooser");
        // Upload is marked as supported before isSupport is asked; if it is refused, true is
        // returned without storing or answering the callback.
        checkSupportUpload.setIsSupportUpload(1);
        if (!checkSupportUpload.isSupport())
            return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.fileChooserParams = fileChooserParams;
            this.pendingFileChooserCallback = filePathCallback;
            // ask the permissions
            final int readCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            final int cameraCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            String[] perArr = null;
            storagePermitted = readCheck == PackageManager.PERMISSION_GRANTED;
            cameraPermitted = cameraCheck == PackageManager.PERMISSION_GRANTED;

            // Example: both denied with supportCamera on asks for both; storage granted, camera
            // denied and supportCamera off leaves perArr null, so the chooser opens at once.
            if (readCheck != PackageManager.PERMISSION_GRANTED && cameraCheck != PackageManager.PERMISSION_GRANTED && supportCamera) {
                perArr = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                storagePermitted = false;
                cameraPermitted = false;
            } else if (readCheck != PackageManager.PERMISSION_GRANTED) {
                perArr = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                storagePermitted = false;
            } else if (cameraCheck != PackageManager.PERMISSION_GRANTED && supportCamera) {
                perArr = new String[]{Manifest.permission.CAMERA};
                cameraPermitted = false;
            }
            if (perArr != null) {
                // The answer comes back as REQUEST_PERMISSION in onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) context, perArr, REQUEST_PERMISSION);
            } else {
                startUploadChooser();
            }
            return true;
        }
        return false;
    }


    /**
     * The capture argument is not read; both overloads store acceptType and go through
     * startFileChooser.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        DebugLog.v(TAG,"openFileChooser 4.1");
        this.acceptType = acceptType;
        startFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        DebugLog.v(TAG,"openFileChooser 3.0");
        this.acceptType = acceptType;
        startFileChooser(uploadMsg);
    }

    /**
     * 用于自定义文件选择
     *
     * @param acceptType 文件类型
     */
    public void openCustomFileChooser(String acceptType, String capture) {
        // The result is uploaded into the page as base64 instead of going to a WebView callback;
        // capture is not read.
        this.acceptType = acceptType;
        if (context != null)
            startChooserActivity(PICK_FILE_CUSTOM_RESULT);
    }

    /**
     * -1 marks title mode, so updateTitle skips its progress checks.
     */
    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        updateTitle(true, -1, str);
    }

    /**
     * In title mode the title always reaches the host, blanked for error-like titles. In progress
     * mode it is applied only from 60, only when non-null and different from the current title. At
     * 100 the close button is refreshed even when the title is unchanged.
     */
    private void updateTitle(boolean isReceivedTitle, int newProgress, String title){

        if(isReceivedTitle) {
            if (isErrorPageTitle(title)) {
                commonWebView.setNavigateTitle("");
                if (baseChromeClient != null) {
                    baseChromeClient.setCustomTitleBarTitle(null,"");
                }
            } else {
                commonWebView.setNavigateTitle(title);
                if (baseChromeClient != null) {
                    baseChromeClient.setCustomTitleBarTitle(null,title);
                }
            }
            commonWebView.refreshCloseTV();
            DebugLog.v(TAG,"onReceivedTitle = " , title);
        } else {
            if (newProgress >= 60) {
                if (title != null && !title.equals(commonWebView.getCurrentTitle())) {
                    if (isErrorPageTitle(title)) {
                        commonWebView.setNavigateTitle("");
                        if (baseChromeClient != null) {
                            baseChromeClient.setCustomTitleBarTitle(null, "");
                        }
                    } else {
                        commonWebView.setNavigateTitle(title);
                        if (baseChromeClient != null) {
                            baseChromeClient.setCustomTitleBarTitle(null, title);
                        }
                    }
                    commonWebView.refreshCloseTV();
                    DebugLog.v(TAG,"onProgressTitle = " , title);
                } else if (newProgress == 100) {
                    commonWebView.refreshCloseTV();
                }
            }
        }
    }

    /**
     * Routes by request code. Each WebView branch answers its callback with a Uri, or null on
     * cancel, then clears the field so a later result cannot reuse it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (requestCode == PICK_FILE_RESULT) {
            if (uploadMessage != null && resultCode == Activity.RESULT_OK) {
                // A capture file of 512 bytes or less counts as no photo, and the intent data is
                // used instead.
                if (!StringUtils.isEmpty(tempPicturePath) && new File(tempPicturePath).length() > 512) { //若当前是拍照返回
                    // The recompressed copy is sent, then the raw capture is deleted.
                    Uri mUri = Uri.fromFile(compressTempPicture());
                    uploadMessage.onReceiveValue(mUri);
                    boolean isDelete = new File(tempPicturePath).delete();
                    DebugLog.v(TAG,"delete tempPicture: ", isDelete);
                } else if (intent != null) {
                    Uri result = getFilePathFromUri(context,intent.getData());
                    // With ignoreFileName, the file is copied into tempDir under a timestamp name,
                    // so its original name does not reach the page; a failed path query gives
                    // null.
                    if (ignoreFileName) {
                        result = copyUriToTempFile(context,result,true);
                    }
                    if (result != null)
                        DebugLog.v(TAG,"path = ", result.toString());
                    // A null result reaches the page as a cancel.
                    uploadMessage.onReceiveValue(result);
                }
            } else if (uploadMessage != null){
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = null;
        }

        //android 5.0以上选择文件的回调
        if (requestCode == PICK_FILE_RESULT_5) {
            if (uploadMessageArray != null && resultCode == Activity.RESULT_OK) {
                if (!StringUtils.isEmpty(tempPicturePath) && new File(tempPicturePath).length() > 512) { //若当前是拍照返回
                    Uri mUri = Uri.fromFile(compressTempPicture());
                    if (mUri != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{mUri});
                    } else {
                        uploadMessageArray.onReceiveValue(null);
                    }
                    boolean isDelete = new File(tempPicturePath).delete();
                    DebugLog.v(TAG,"delete tempPicture: ", isDelete);
                } else if (!StringUtils.isEmpty(tempVideoPath) && new File(tempVideoPath).length() > 512 &&
                        (commonWebView.mWebViewConfiguration != null && commonWebView.mWebViewConfiguration.mIsOnlyInvokeVideo)) { //若当前是拍视频返回
                    Uri mUri = Uri.fromFile(createTimestampedFile(tempVideoPath,false));
                    if (mUri != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{mUri});
                    } else {
                        uploadMessageArray.onReceiveValue(null);
                    }
                    boolean isDelete = new File(tempVideoPath).delete();
                    DebugLog.v(TAG,"delete tempPicture: ", isDelete);
                } else if (intent != null) {
                    Uri result = getFilePathFromUri(context,intent.getData());
                    // Video-only mode always copies through queryFilePathAlt, whatever
                    // ignoreFileName says.
                    if (commonWebView.mWebViewConfiguration != null && commonWebView.mWebViewConfiguration.mIsOnlyInvokeVideo) {
                        result = copyUriToTempFile(context,result,false);
                    } else {
                        if (ignoreFileName) {
                            result = copyUriToTempFile(context,result,true);
                        }
                    }
                    if (result != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{result});
                        DebugLog.v(TAG,"path = ", result.toString());
                    } else {
                        uploadMessageArray.onReceiveValue(null);
                    }
                }
            } else if (uploadMessageArray != null){
                uploadMessageArray.onReceiveValue(null);
            }
            uploadMessageArray = null;
        }

        //自定义打开文件
        if (requestCode == PICK_FILE_CUSTOM_RESULT && resultCode == Activity.RESULT_OK) {
            if (!StringUtils.isEmpty(tempPicturePath) && new File(tempPicturePath).length() > 512) { //若当前是拍照返回
                compressAndUploadImage(compressTempPicture().getAbsolutePath());
                boolean isDelete = new File(tempPicturePath).delete();
                DebugLog.v(TAG,"delete tempPicture: ", isDelete);
            } else if (intent != null && intent.getData() != null) {

                Uri result = getFilePathFromUri(context,intent.getData());
                String resultPath = queryFilePath(context,result);
                // Rejected when no path resolves, or when an image type was asked for and the
                // extension is not an image one.
                if (StringUtils.isEmpty(resultPath) || (acceptType.contains("image") && !isImageFile(resultPath))) {
                    QYWebViewUtils.defaultLongTimeToast(context, context.getString(R.string.not_support_type));
                    DebugLog.v(TAG,"not_support_type path = ", resultPath);
                } else {
                    // Example: /x/a.GIF gives GIF and its bytes are sent unchanged; /x/a.pdf (when
                    // the accept type allows it) is sent raw as well; /x/a.png is downscaled and
                    // recompressed as JPEG.
                    String ext = resultPath.substring(resultPath.lastIndexOf('.') + 1);
                    if (ext.equalsIgnoreCase("gif") || !isImageFile(resultPath)) {
                        uploadFileAsBase64(resultPath, ext);
                    } else {
                        compressAndUploadImage(resultPath);
                    }
                }
            }
        }
    }


    /**
     * Codes this class did not request fall through to default and are ignored.
     */
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_RECORD_VIDEO: {
                // An empty result array does nothing and leaves uploadMessageArray pending.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //User allowed
                        if (commonWebView != null && context != null && context instanceof Activity) {
                            // Starts again with PICK_FILE_RESULT_5, and the RECORD_AUDIO check now
                            // passes.
                            startChooserActivity(PICK_FILE_RESULT_5);
                        }
                    } else {
                        QYWebViewUtils.defaultLongTimeToast(context, "因录屏权限未开启，该功能尚无法使用，去设置中开启。");
                        if (uploadMessageArray != null) {
                            uploadMessageArray.onReceiveValue(null);
                            uploadMessageArray = null;
                        }
                    }
                }
                break;
            }
            case REQUEST_PERMISSION: {
                // Only grants raise the flags; denials keep the values that onShowFileChooser set.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (Manifest.permission.CAMERA.equals(permissions[i])) {
                            cameraPermitted = true;
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                            storagePermitted = true;
                        }
                    }
                }
                // The chooser opens if either permission is available, and startChooserActivity
                // decides which intents fit.
                if (!storagePermitted && !cameraPermitted)
                    onStoragePermissionDenied();
                else
                    startUploadChooser();
                break;
            }

            case REQUEST_LOCATION:
                // Both location permissions must be granted; an empty result array counts as
                // granted.
                boolean authorized = true;
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        authorized = false;
                        break;
                    }
                }
                if (authorized && geoCallback != null && !TextUtils.isEmpty(geoOrigin)) {
                    // Clearing the flag makes the repeated call grant at once instead of
                    // requesting again.
                    needLocationPrompt = false;
                    onGeolocationPermissionsShowPrompt(geoOrigin, geoCallback);
                } else if (geoCallback != null && !TextUtils.isEmpty(geoOrigin)) {
                    // On denial the page gets allow=false and retain=false.
                    geoCallback.invoke(geoOrigin, false, false);
                }
                break;

            default:break;
        }
    }

    /**
     * 旧版本 openFileChooser 回调的文件选择处理
     *
     * @param filePathCallback
     */
    private void startFileChooser(ValueCallback<Uri> filePathCallback) {
        // Legacy path: the KitKat test compares the first three characters of the release string,
        // so "4.4.2" matches.
        DebugLog.v(TAG,"openFileChooser");
        if (Build.VERSION.RELEASE.substring(0, 3).equals("4.4") && supportUploadForKitKat) {
            checkSupportUpload.setIsSupportUpload(0);
        }else {
            checkSupportUpload.setIsSupportUpload(1);
        }
        if (!checkSupportUpload.isSupport())
            return;
        this.uploadMessage = filePathCallback;
        startChooserActivity(PICK_FILE_RESULT);
    }

    /**
     * android 5.0以上系统操作
     */
    @SuppressLint("NewApi")
    private void startUploadChooser() {
        // Moves the pending callback into the field that onActivityResult answers; any Throwable
        // from getAcceptTypes is logged and the previous acceptType is kept.
        this.uploadMessageArray = pendingFileChooserCallback;
        String[] acceptTypes = null;
        try {
            acceptTypes = fileChooserParams.getAcceptTypes();
        } catch (Throwable th) {
            DebugLog.e("CustomWebChromeClient","cant find getAcceptTypes method " + th.getMessage());
        }
        if (acceptTypes != null && acceptTypes.length > 0)
            acceptType = acceptTypes[0];
        startChooserActivity(PICK_FILE_RESULT_5);
    }

    /**
     * Reached only when neither storage nor camera is permitted; answers the pending callback with
     * null so the page's request completes, and drops the stored params.
     */
    private void onStoragePermissionDenied() {
        QYWebViewUtils.defaultLongTimeToast(context,context.getString(R.string.permission_not_grannted_storage));
        pendingFileChooserCallback.onReceiveValue(null);
        fileChooserParams = null;
        pendingFileChooserCallback = null;
    }

    /**
     * Builds a chooser around a video capture intent (video-only mode) or a mix of pick and image
     * capture chosen by the permission flags; the result returns under callbackID.
     */
    private void startChooserActivity(int callbackID) {

        if (StringUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType(acceptType);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        if (commonWebView.mWebViewConfiguration != null && commonWebView.mWebViewConfiguration.mIsOnlyInvokeVideo) { //是否仅调用系统拍视频
            // Without RECORD_AUDIO it requests the permission and returns; the
            // PERMISSION_RECORD_VIDEO result restarts with PICK_FILE_RESULT_5, whatever callbackID
            // was passed.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        (Activity) context,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        PERMISSION_RECORD_VIDEO);
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INTENT, createVideoIntent());
        } else {
            // Storage denied but camera allowed offers capture only; both allowed offers pick plus
            // capture as an extra option; storage alone, or camera unsupported, offers pick only;
            // otherwise the array callback is answered with null.
            if (!storagePermitted && cameraPermitted && supportCamera) {
                chooserIntent.putExtra(Intent.EXTRA_INTENT, createImageCaptureIntent());
            } else if (storagePermitted && cameraPermitted && supportCamera) {
                chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createImageCaptureIntent()});
            } else if (storagePermitted) {
                chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
            } else {
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.pick_file));
        }

        ((Activity) context).startActivityForResult(chooserIntent, callbackID);
    }

    /**
     * Every capture reuses the same file name in tempDir and records the path as a side effect, so
     * onActivityResult can find the photo; the camera app gets a Uri that FileUtils builds from
     * the path.
     */
    private Intent createImageCaptureIntent(){
        Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(tempDir, "TEMP_" + ".jpg");
        Uri imageUri = FileUtils.getFileProviderUriFormPathName(context, f.getPath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        tempPicturePath = f.getPath();             // record temp img path
        return intent;
    }

    /**
     * 创建调用系统录像的 intent
     *
     * @return  录像 intent
     */
    protected Intent createVideoIntent() {
        Intent intent = new Intent ();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

        // The facing value is passed as an extra; the capture app decides whether to honour it.
        if ("1".equals(this.cameraFacing)) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        }

        // Size limit of 8 MiB; quality value 1 asks for high quality.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, videoSizeLimit);//限定拍视频大小
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//视频质量
        File f = new File(tempDir, "TEMP_" + ".mp4");
        Uri videoUri = FileUtils.getFileProviderUriFormPathName(context,f.getPath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // Same fixed name as the photo but with .mp4, recorded for the video branch in
        // onActivityResult.
        tempVideoPath = f.getPath();             // record temp video path
        return intent;
    }

    @SuppressLint("NewApi")
    private Uri getFilePathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equals(type)) {
                    File sdCardDirectory = Environment.getExternalStorageDirectory();
                    if (sdCardDirectory != null) {
                        String path = sdCardDirectory.getAbsolutePath() + "/" + split[1];
                        uri = Uri.parse("file://" + path);
                    }
                }
            } else {
                Uri contentUri = null;
                if ("com.android.providers.downloads.documents".equals(authority)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    try {
                        contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(id));
                    } catch (NumberFormatException e) {
                        // Download ids that are not numbers keep the document Uri as it is.
                        return uri;
                    }
                    return contentUri;
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    // Example: image:42 becomes the Images external content Uri with 42 appended;
                    // a type other than image, video or audio gives null.
                    return ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
                }

            }
        }

        String absolutePath = Uri.decode(uri.getPath());
        if (uri.getScheme().equals("file")) {
            if (isImageFile(absolutePath)) {
                ContentResolver contentResolver = context.getContentResolver();
                //构造参数
                StringBuffer sb = new StringBuffer();//参照MediaStore.Images.Media拼装
                sb.append("(");
                sb.append(MediaStore.Images.Media.DATA);
                sb.append("=?");
                sb.append(")");
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, sb.toString(), new String[]{absolutePath}, null);
                int id = 0;
                if (cursor != null) {
                    cursor.moveToFirst();
                    // If several rows match, the last id is used; 0 means none was found and the
                    // file Uri is kept.
                    while (!cursor.isAfterLast()) {
                        id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                if (id > 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + id);
                    DebugLog.v(TAG, "uri_temp is ", uri_temp);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }

        }
        return uri;
    }

    private String queryFilePath(Context context, Uri uri) {
        if (uri == null)
            return null;
        String filePath = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 至此都没取到文件，就直接从 uri 获取一下试试吧（针对文件管理器等直接的文件选择）
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())){
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * 查询文件路径，用于视频文件
     */
    private String queryFilePathAlt(Context context, Uri uri) {
        if (uri == null)
            return null;
        String filePath = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 至此都没取到文件，就直接从 uri 获取一下试试吧（针对文件管理器等直接的文件选择）
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())){
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Case-insensitive extension test; a path without a dot is tested whole, so "jpg" by itself
     * counts as an image.
     */
    private boolean isImageFile(String path){
        if (StringUtils.isEmptyStr(path))
            return false;
        String ext = path.substring(path.lastIndexOf('.') + 1);
        return ext.equalsIgnoreCase("jpg") ||
                ext.equalsIgnoreCase("jpeg") ||
                ext.equalsIgnoreCase("png") ||
                ext.equalsIgnoreCase("gif") ||
                ext.equalsIgnoreCase("bmp");
    }

    /**
     * Copies through a channel transfer; errors are logged and swallowed, and nothing is returned
     * to the caller.
     */
    private void copyFile(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            inputChannel = in.getChannel();
            outputChannel = out.getChannel();
            inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream and channel is closed on its own, and closeQuietly skips the nulls left
            // by an early failure.
            closeQuietly(in);
            closeQuietly(inputChannel);
            closeQuietly(out);
            closeQuietly(outputChannel);
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    private Uri copyUriToTempFile(Context context, Uri stUri, boolean isPhotoSelect) {

        if (stUri == null)
            return null;

        String tempPath;
        if (isPhotoSelect) {
            tempPath = queryFilePath(context,stUri);
        } else {
            tempPath = queryFilePathAlt(context,stUri);
        }

        if (TextUtils.isEmpty(tempPath))
            return null;

        File file = new File(tempPath);
        String ext = "";
        // The extension keeps its dot, and a path with no dot gives an empty extension.
        int i = tempPath.lastIndexOf('.');
        if (i != -1) {
            ext = tempPath.substring(i);
        }

        Date date  = new Date(System.currentTimeMillis());
        // Two copies made in the same second get the same name, and the later one overwrites the
        // earlier.
        SimpleDateFormat format = new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA);
        String fileName = format.format(date) + ext;

        File destFile = new File(tempDir, fileName);
        copyFile(file, destFile);
        String endPath = destFile.getAbsolutePath();
        DebugLog.v(TAG,"path = ", endPath);

        stUri = Uri.parse("file://" + Uri.decode(endPath));

        return stUri;
    }

    /**
     * 根据文件的最佳大小计算缩放比例<br>
     * 默认值480x800
     * @param width 图片的实际宽度
     * @param height 图片的实际高度
     * @return inSampleSize 缩放比例
     */
    private int calculateInSampleSize(int width, int height) {
        // Example: 1920x1080 gives round(4.0)=4 and round(1.35)=1, so 4; 400x700 stays 1 because
        // neither side exceeds the target.
        int inSampleSize = 1;
        int desWidth = 480;
        int desHeight = 800;
        if (width > desWidth || height > desHeight) {
            inSampleSize = Math.round((float) width / desWidth);
            int heightRatio = Math.round((float) height / desHeight);
            if (inSampleSize < heightRatio) {
                inSampleSize = heightRatio;
            }
        }
        return inSampleSize;
    }

    /**
     * Files over 2 MiB (2,097,152 bytes) are refused with a toast before any read; otherwise the
     * whole file is read in 1 KiB chunks, base64-encoded without line breaks and sent with type as
     * its extension.
     */
    private void uploadFileAsBase64(String filePath, String type) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        File file = new File(filePath);
        long length = file.length();
        DebugLog.v(TAG,"file size = ", String.valueOf(length / 1024f / 1024f));
        if (length > 2 * 1024 * 1024) {
            QYWebViewUtils.defaultLongTimeToast(context, context.getString(R.string.file_too_large));
            return;
        }

        byte[] b = new byte[1024];
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            out = byteArrayOutputStream;
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(b)) > 0)
                byteArrayOutputStream.write(b, 0, len);
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            byte[] bstr = byteArrayOutputStream.toByteArray();
            String content = Base64.encodeToString(bstr, Base64.NO_WRAP);
            sendUploadCallback(content, type);
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Decodes twice: bounds only to choose inSampleSize, then the scaled bitmap. JPEG quality then
     * steps down from 100 by 10 until the output is at most 200 KiB or quality 10 has been tried;
     * e.g. 500 KiB at 100 and 180 KiB at 90 sends the 90 output.
     */
    private void compressAndUploadImage(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            opts.inSampleSize = calculateInSampleSize(w, h);
            opts.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(path, opts);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // A file that cannot be decoded gives a null bitmap, and nothing is sent to the page.
            if (bitmap != null) {
                int q = 100;
                do {
                    output.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, q, output);
                    q -= 10;
                } while (output.toByteArray().length / 1024 > 200 && q > 0);

                output.flush();
                output.close();
                byte[] bstr = output.toByteArray();
                String content = Base64.encodeToString(bstr, Base64.NO_WRAP);

                sendUploadCallback(content, "jpg");
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            // The bitmap is recycled after a failure as well, freeing its pixels at once.
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    /**
     * Puts content in single quotes and type in double quotes inside an object literal passed to
     * the page's onupload handler; base64 output has no quote characters, so the content cannot
     * break the literal.
     */
    private void sendUploadCallback(String content, String type) {
        String javascript = "javascript:" + "IqiyiUploader.onupload({\"_content\":" + "\'" + content +  "\'," + "\"_type\":" + "\"" + type + "\"" + "})";
        DebugLog.v(TAG,javascript);
        if (commonWebView != null) {
            commonWebView.loadUrlWithOutFilter(javascript);
        }
    }

    /**
     * Decodes the capture at half size, rotates it upright from its EXIF orientation, and writes
     * it as JPEG quality 80 to a timestamped sibling of the temp path, which it returns.
     */
    private File compressTempPicture(){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(tempPicturePath, options);

        int degree = readExifRotation(tempPicturePath);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRotate(degree);
            Bitmap btp = bitmap;
            bitmap = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(), btp.getHeight(), matrix, true);
        }

        // isPhoto is true, so no rename happens on disk; the new name is only the output file.
        File file = createTimestampedFile(tempPicturePath,true);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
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

        return file;
    }

    /**
     * Puts the timestamp before the extension, e.g. TEMP_.jpg becomes
     * TEMP_WEBVIEW_<date>_<time>.jpg. Photos only get the new File object, while videos are also
     * renamed on disk, falling back to the old path if the rename fails.
     */
    private File createTimestampedFile(String tempPicturePath, boolean isPhoto){

        File newFile;
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA);
        String timeStr = sdf.format(date);
        if (isPhoto) {
            newFile = new File(tempPicturePath.replace(".jpg",timeStr+".jpg"));
        } else {
            newFile = new File(tempPicturePath.replace(".mp4",timeStr+".mp4"));
            File oldFile = new File(tempPicturePath);
            if(oldFile.renameTo(newFile)){
                DebugLog.v(TAG,"rename video file success");
            } else {
                newFile = new File(tempPicturePath);//重命名失败就沿用原路径
            }
        }

        return newFile;
    }

    /**
     * Trimmed titles that start with 502, 404 or the not-found phrase, or end in .js or .html,
     * count as error or placeholder titles; null does not.
     */
    private boolean isErrorPageTitle(String pageTitle) {

        if (pageTitle != null) {
            pageTitle = pageTitle.trim();
            if (pageTitle.startsWith("502") || pageTitle.startsWith("404")
                    || pageTitle.startsWith("找不到网页".trim()) || pageTitle.endsWith(".js")
                    || pageTitle.endsWith(".html"))
                return true;
        }

        return false;
    }

    /**
     * 初始化 webview 临时文件目录
     */
    private void initTempDir(){
        // Prefers the app/download cache dir from StorageCheckor, falls back to the context cache
        // dir, and uses a webview subfolder; tempDir stays null when both dirs are null.
        File cacheDir = StorageCheckor.getInternalStorageCacheDir(context, "app/download");
        if (cacheDir==null){
            cacheDir = context.getCacheDir();
        }
        File f = null;
        if (cacheDir != null) {
            f = new File(cacheDir,"webview");
            if (!f.exists()) {
                f.mkdirs();
                DebugLog.v(TAG,"webview path = ", f.getAbsolutePath());
            }
        } else {
            DebugLog.v(TAG,"webview path = null");
        }
        tempDir = f;
    }

    /**
     * Returns the temp directory, not a file, and it can be null.
     */
    public File getTempFile() {
        return tempDir;
    }

    /**
     * Maps the EXIF 90, 180 and 270 rotation tags to degrees; flips, transposes, missing tags and
     * read errors give 0.
     */
    private int readExifRotation(String path){
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientationValue = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientationValue) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * 退出 activity时 清理缓存
     */
    public void onDestroy() {
        // Deletes the entries directly inside tempDir but not the directory; a subfolder is
        // removed only if it is empty.
        if (tempDir.exists()) {
            File[] files = tempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    DebugLog.v(TAG,"delete file ", file.getName());
                    file.delete();
                }
            }
        }
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Logs page console output and returns true, so WebView treats the message as handled.
        if (cm != null) {
            DebugLog.v("qiso", cm.message(), " -- From line ", cm.lineNumber(), " of " , cm.sourceId() );
        }
        return true;
    }

    /**
     * 处理网页定位权限请求
     * {@link #onRequestPermissionsResult(int, String[], int[])} 相关
     *
     * @param origin 查询权限资源的origin 即访问权限页面的地址
     * @param callback 权限请求回调
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        // Kept so the REQUEST_LOCATION result can retry or deny this same prompt.
        this.geoOrigin = origin;
        this.geoCallback = callback;

        int coarsePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        // Both coarse and fine must be granted to skip the request.
        boolean granted = (coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED);

        if (granted || !needLocationPrompt)
        {
            // Grants without retaining the choice, then also calls the base prompt handler.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            // 动态申请定位权限
            String [] permissions = new String[]{  Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            // The result comes back as REQUEST_LOCATION in onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity)context, permissions, REQUEST_LOCATION);
        }
    }

    /**
     * A class with an empty default method, so callers override only what they need; updateTitle
     * always passes a null WebView.
     */
    public static class IBaseWebChromeClient {
        /**
         *  可以模拟生成 简单的标题栏;
         * @param webView 用于获取网页有关配置参数；如用到call js 方法则需要进行view判断；
         * @param title 页面默认title 也一并传给client设置 注意区分于获取docuemnt的方式；
         */
        public void setCustomTitleBarTitle(WebView webView,String title) {};
    }

    /**
     * Called on every onProgressChanged with the raw, unscaled progress.
     */
    public interface  IProgressChanged{
        void onProgressChanged(WebView view, int progress);
    }

}
