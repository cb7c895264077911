/*
 * Bridges web-page calls to native media features: picking or shooting a photo, optionally
 * cropping it and returning it as compressed Base64, saving images to the gallery, saving large
 * MP4 videos uploaded in Base64 chunks, and running voice recognition. Image, save-image and voice
 * flows share the single pendingCall field, so only one of them can be awaited at a time. Each
 * flow is settled later by handleRequestPermissionsResult or handleOnActivityResult. Video saving
 * goes through H5VideoTempFileStore in order: createVideoSaveTask, then appendVideoChunk calls,
 * then commitVideoSaveTask, which copies the file into the system album on a background job.
 */
package com.iqiyi.webview.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.helper.H5VideoTempFileStore;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.iqiyi.webview.webcore.utils.BitmapUtil;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import webview.util.ImageUtils2;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.search.IQYSearchApi;
import org.velreren.video.module.api.search.IVoiceAsrCallback;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.widget.ToastUtils;

import mediautils.BundleUtils;
import app.cupid.ImageAlbumSaver;
import app.cupid.VideoAlbumHelper;

import passport.util.ExceptionLogger;

import popup.TipPopup;

import logging.Logger2;

import com.velreren.video.child.utils.StringUtils;

/**
 * The requestCodes list names the permission and activity-result codes this plugin answers to;
 * each matches one of the constants declared below.
 */
@WebViewPlugin(name = "Media",
        requestCodes = { 10002, 10001, 10004, 10015, 10005, 20000, 200001, 200002 })
public class MediaPlugin  extends Plugin {

    private static final int STORAGE_PERMISSION_SAVE_IMG_REQUEST_CODE = 10004;
    private static final int RECORD_AUDIO_PERMISSION_REQUEST_CODE = 10005;
    private static final int STORAGE_PERMISSION_CREATE_VIDEO_REQUEST_CODE = 10015;



    // Call awaiting the result of an image pick, capture, crop, gallery save or voice session; it
    // is overwritten by each new such call and set to null once settled.
    private PluginCall pendingCall = null;
    // Set from the "forbidCrop" argument; when true, captured or picked images skip the crop step
    // and go straight to compression.
    private boolean forbidCrop = false;
    // Size target passed to ImageUtils2.compressToSize; values above 100 are capped at 5120 in
    // selectImage.
    private int compressedMaxSize = 100;
    private static final int CAMERA_REQUEST_CODE = 20000;
    private static final int PICK_PHOTO_REQUEST_CODE = 200001;
    private static final int IMAGE_CROP_REQUEST_CODE = 200002;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 10001;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 10002;

    // Path of the image file currently being worked on: the camera output, the copy of a picked
    // image, or the crop output after startCrop reassigns it.
    private String capturePath = "";
    private String imageUrl = "";
    private String imageBase64 = "";

    // Hand-off slots between commitVideoSaveTask and commitVideoSave; commitVideoSave reads both
    // and clears them before starting background work.
    private PluginCall videoSaveCall = null;
    private H5VideoTempFileStore.VideoSaveTask videoSaveTask = null;
    // These three fields hold a video-create request parked while waiting for write permission;
    // they are read and written only inside synchronized (this) blocks so the grant, deny and
    // destroy paths each take them at most once.
    private PluginCall pendingCreateCall = null;
    private String pendingFileName = null;
    private long pendingTotalBytes = 0L;
    // Created lazily by getTempFileStore; handleOnDestroy uses it only if it already exists.
    private H5VideoTempFileStore tempFileStore;
    // Permission explanation popup shown before a storage permission request and dismissed when
    // the result arrives.
    private PopupWindow permissionPopup;


    // Besides the base setup, starts a background job that asks the temp file store to clean up
    // orphaned video files left by earlier sessions; failures are only logged so loading
    // continues.
    @Override
    public void load() {
        super.load();
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getTempFileStore().cleanupOrphans();
                } catch (Exception e) {
                    Logger2.error("MediaPlugin", "cleanExpired failed", e);
                }
            }
        }, "cleanH5VideoTempFile");
    }

    // Stores the call, reads the crop and size options, then either opens the picker (mode 0) or
    // goes through the camera permission check (any other mode). Example: compressedMaxSize 8000
    // becomes 5120, while 50 stays 50 because only values above 100 are capped.
    @PluginMethod
    public void selectImage(PluginCall call) {
        this.pendingCall = call;
        forbidCrop = call.getData().optInt("forbidCrop", 0) == 1;
        compressedMaxSize = call.getData().optInt("compressedMaxSize", 100);
        if (compressedMaxSize > 100) {
            compressedMaxSize = Math.min(compressedMaxSize, 5 * 1024);
        }
        int mode = call.getData().optInt("mode");
        if (mode == 0) {
            pickImageWithPermission();
        } else {
            checkCameraPermission();
        }
    }
    // Needs either a non-empty url or base64; when both are given, saveImageToAlbum uses the url.
    // On API 29 and later no write permission is checked; below that, a missing permission shows
    // an explanation popup and requests WRITE_EXTERNAL_STORAGE, with the save continuing from
    // handleRequestPermissionsResult.
    @PluginMethod
    public void saveImageToGallery(PluginCall call) {
        imageUrl = call.getData().optString("url");
        imageBase64 = call.getData().optString("base64");
        if(StringUtils.isEmpty(imageUrl) && StringUtils.isEmpty(imageBase64)){
            call.reject("url或者base64不能同时为空");
            return;
        }
        pendingCall = call;
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImageToAlbum();
        } else {
            if(getActivity() != null){
                // The popup is built on the UI thread, while the permission request below is
                // issued right away from the calling thread.
                getActivity().runOnUiThread(() ->
                        permissionPopup = TipPopup.showTipPopup(getActivity().getWindow().getDecorView()
                                ,PermissionNotificationManager.getInstance().getPermissionNotificationTitle(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                PermissionNotificationManager.getInstance().getPermissionNotificationMessage(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)));
            }
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_SAVE_IMG_REQUEST_CODE);
        }
    }
    // Validates arguments in order and rejects with an errorCode/message object at the first
    // failure, so a call with several bad fields reports only the earliest. totalBytes must be
    // present, above 0 and at most 104857600 (100 × 1024 × 1024); mimeType and fileName are
    // optional but, if given, must be video/mp4 and end in .mp4 (case-insensitive).
    @PluginMethod
    public void createVideoSaveTask(PluginCall call) {
        if (call.getData() == null || !call.getData().has("totalBytes")) {
            rejectCall(call, "INVALID_PARAMS",
                    "totalBytes 不能为空");
            return;
        }

        long totalBytes = call.getData().optLong("totalBytes", -1L);
        if (totalBytes <= 0L) {
            rejectCall(call, "INVALID_PARAMS",
                    "totalBytes 必须大于 0");
            return;
        }
        if (totalBytes > 104857600L) {
            rejectCall(call, "FILE_TOO_LARGE",
                    "视频不能超过 100 MiB");
            return;
        }

        String mimeType = call.getData().optString("mimeType");
        if (StringUtils.isNotEmpty(mimeType) && !"video/mp4".equalsIgnoreCase(mimeType)) {
            rejectCall(call, "UNSUPPORTED_VIDEO",
                    "当前仅支持 video/mp4");
            return;
        }

        String fileName = call.getData().optString("fileName");
        if (StringUtils.isNotEmpty(fileName) && !fileName.toLowerCase().endsWith(".mp4")) {
            rejectCall(call, "INVALID_PARAMS",
                    "fileName 必须以 .mp4 结尾");
            return;
        }

        // Only below Android Q is write permission needed; a null activity there rejects at once,
        // since no permission can be requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && (getActivity() == null || ContextCompat.checkSelfPermission(
                getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            if (getActivity() == null) {
                rejectCall(call, "PERMISSION_DENIED",
                        "没有保存到相册的权限");
                return;
            }
            boolean duplicated;
            // Only one create request may wait for permission; a second one arriving before the
            // result is rejected rather than replacing the first.
            synchronized (this) {
                duplicated = pendingCreateCall != null;
                if (!duplicated) {
                    pendingCreateCall = call;
                    pendingFileName = StringUtils.isEmpty(fileName) ? null : fileName;
                    pendingTotalBytes = totalBytes;
                }
            }
            if (duplicated) {
                rejectCall(call, "INVALID_PARAMS",
                        "已有创建请求正在等待权限");
                return;
            }
            requestWriteStoragePermission();
            return;
        }

        // An empty fileName becomes null here, the same way as in the parked branch, so the store
        // sees a consistent "no name" value.
        createVideoTask(call, StringUtils.isEmpty(fileName) ? null : fileName, totalBytes);
    }
    // Shared by the direct path and the permission-granted path; a null call (already taken by
    // destroy or another result) is ignored. The store's exception carries its own JSON error
    // body, which is passed to reject unchanged.
    private void createVideoTask(PluginCall call, String fileName, long totalBytes) {
        if (call == null) {
            return;
        }
        try {
            call.resolve(getTempFileStore().create(fileName, totalBytes).toJSON());
        } catch (H5VideoTempFileStore.VideoSaveException e) {
            call.reject(e.toJSON());
        }
    }

    // Decodes one Base64 chunk and hands it to the store with its index and the optional declared
    // decoded size. decodedBytes is null when the field is absent, so the store can tell "not
    // sent" from zero.
    @PluginMethod
    public void appendVideoChunk(PluginCall call) {
        String taskId = call.getData() != null ? call.getData().optString("taskId") : "";
        if (StringUtils.isEmpty(taskId)) {
            rejectCall(call, "INVALID_PARAMS", "taskId 不能为空");
            return;
        }

        if (call.getData() == null || !call.getData().has("index")) {
            rejectCall(call, "INVALID_PARAMS", "index 不能为空");
            return;
        }

        // has("index") was checked above; optInt falls back to -1 only when the value cannot be
        // read as an int, and range checks are left to the store.
        int index = call.getData().optInt("index", -1);
        String data = call.getData().optString("data");
        // The chunk must be raw Base64: an empty string or a data-URL prefix is rejected before
        // decoding.
        if (StringUtils.isEmpty(data) || data.startsWith("data:")) {
            rejectCall(call, "INVALID_CHUNK",
                    "分片必须是纯 Base64，不能包含 data: 前缀");
            return;
        }
        // Four Base64 characters decode to at most three bytes, so this length cap bounds one
        // decoded chunk to at most 262158 bytes (349544 / 4 × 3).
        if (data.length() > 349544) {
            rejectCall(call, "INVALID_CHUNK",
                    "单个分片超过允许大小");
            return;
        }

        final byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is reported
            // as INVALID_CHUNK instead of escaping the plugin method.
            bytes = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            rejectCall(call, "INVALID_CHUNK",
                    "分片 Base64 无法解码");
            return;
        }

        Long decodedBytes = call.getData().has("decodedBytes")
                ? Long.valueOf(call.getData().optLong("decodedBytes")) : null;
        try {
            call.resolve(getTempFileStore().appendChunk(taskId, index, bytes, decodedBytes).toJSON());
        } catch (H5VideoTempFileStore.VideoSaveException e) {
            Logger2.warn("MediaPlugin", "appendVideoChunk rejected: ", e.getMessage());
            call.reject(e.toJSON());
        }
    }
    // Asks the store to finalize the task against the declared chunk count and optional total
    // size; only when that succeeds is the album insert started, and the call is then settled
    // later by the background job in commitVideoSave.
    @PluginMethod
    public void commitVideoSaveTask(PluginCall call) {
        String taskId = call.getData() != null ? call.getData().optString("taskId") : "";
        if (StringUtils.isEmpty(taskId)) {
            rejectCall(call, "INVALID_PARAMS", "taskId 不能为空");
            return;
        }

        if (call.getData() == null || !call.getData().has("totalChunks")) {
            rejectCall(call, "INVALID_PARAMS",
                    "totalChunks 不能为空");
            return;
        }

        int totalChunks = call.getData().optInt("totalChunks", -1);
        Long totalBytes = call.getData().has("totalBytes") ? Long.valueOf(call.getData().optLong("totalBytes")) : null;
        H5VideoTempFileStore.VideoSaveTask task;
        try {
            task = getTempFileStore().commit(taskId, totalChunks, totalBytes);
        } catch (H5VideoTempFileStore.VideoSaveException e) {
            call.reject(e.toJSON());
            return;
        }

        // The pair is passed through fields rather than arguments; commitVideoSave takes and
        // clears them at once.
        videoSaveCall = call;
        videoSaveTask = task;
        commitVideoSave();
    }

    // Resolves with the task's current state as reported by the store's getTaskForUpload, or
    // rejects with the store's error JSON.
    @PluginMethod
    public void queryVideoSaveTask(PluginCall call) {
        String taskId = call.getData() != null ? call.getData().optString("taskId") : "";
        if (StringUtils.isEmpty(taskId)) {
            rejectCall(call, "INVALID_PARAMS", "taskId 不能为空");
            return;
        }
        try {
            call.resolve(getTempFileStore().getTaskForUpload(taskId).toJSON());
        } catch (H5VideoTempFileStore.VideoSaveException e) {
            call.reject(e.toJSON());
        }
    }

    // Resolves with the taskId and the store's aborted flag, so an id the store did not abort
    // still resolves, just with aborted false.
    @PluginMethod
    public void abortVideoSaveTask(PluginCall call) {
        String taskId = call.getData() != null ? call.getData().optString("taskId") : "";
        if (StringUtils.isEmpty(taskId)) {
            rejectCall(call, "INVALID_PARAMS", "taskId 不能为空");
            return;
        }
        try {
            boolean aborted = getTempFileStore().abort(taskId);
            JSObject ret = new JSObject();
            ret.put("taskId", taskId);
            ret.put("aborted", aborted);
            call.resolve(ret);
        } catch (H5VideoTempFileStore.VideoSaveException e) {
            call.reject(e.toJSON());
        }
    }

    // From Android 13 (TIRAMISU) the system photo picker is used with no permission check. From M
    // to 12, READ_EXTERNAL_STORAGE is checked and, if missing, an explanation popup is shown and
    // the permission requested, with the gallery opened later from handleRequestPermissionsResult.
    // Below M the gallery opens directly.
    private void pickImageWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openPhotoPicker();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
            String[] permissions = ContextCompat.checkSelfPermission(getActivity(), permissionName)
                    != PackageManager.PERMISSION_GRANTED
                    ? new String[]{permissionName} : null;
            if (permissions != null) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() ->
                            permissionPopup = TipPopup.showTipPopup(getActivity().getWindow().getDecorView()
                                    ,PermissionNotificationManager.getInstance().getPermissionNotificationTitle(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE),
                                    PermissionNotificationManager.getInstance().getPermissionNotificationMessage(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)));
                }
                ActivityCompat.requestPermissions(getActivity(), permissions, STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }
    // Requests CAMERA when it is not granted on M and later; the camera is then opened from
    // handleRequestPermissionsResult. No explanation popup is shown for this permission.
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.CAMERA;
            String[] permissions = ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED
                    ? new String[]{permission} : null;
            if (permissions != null) {
                ActivityCompat.requestPermissions(getActivity(), permissions, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }
    // Creates a fresh timestamped output path, exposes it through a FileProvider URI with
    // read/write grants, and starts the capture; the result comes back in handleCameraResult under
    // CAMERA_REQUEST_CODE.
    private void openCamera() {
        capturePath = createTempImagePath();
        Uri outPutUri = FileUtils.getFileProviderUriFormPathName(getActivity(), capturePath);
        // If the URI's path names an existing non-empty file, that file is deleted first so the
        // capture writes into an empty target.
        if (outPutUri != null && isValidFile(outPutUri)) {
            File file = new File(outPutUri.getPath());
            file.delete();
        }
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            getActivity().startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            rejectPendingCall("打开相机失败");
        }
        FileUtils.applyUriPermission(getActivity(), cameraIntent, outPutUri);
    }
    // True only when the file at the URI's path exists and its size is not zero.
    private boolean isValidFile(Uri uri) {
        File file = new File(uri.getPath());
        return file.exists() && FileUtils.getFileSize(uri.getPath()) != 0;
    }
    // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the chooser to images that can be opened as
    // a stream; the pick returns under PICK_PHOTO_REQUEST_CODE.
    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            getActivity().startActivityForResult(galleryIntent, PICK_PHOTO_REQUEST_CODE);
        } catch (Exception e) {
            rejectPendingCall("打开相册失败");
        }
    }
    // Uses the same request code as openGallery, so both pickers share handlePickResult.
    private void openPhotoPicker() {
        Intent photoPickerIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        photoPickerIntent.setType("image/*");
        try {
            getActivity().startActivityForResult(photoPickerIntent, PICK_PHOTO_REQUEST_CODE);
        } catch (Exception e) {
            rejectPendingCall("打开相册失败");
        }
    }
    // Builds a name such as IMG_yyyyMMdd_HHmmss.jpg with one-second resolution, so two calls in
    // the same second return the same path. The folder is h5_temp_file_path under the Pictures
    // directory when external storage is mounted, otherwise under the app cache. If the folder
    // cannot be created, the cache root is used instead.
    private String createTempImagePath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String filename = simpleDateFormat.format(date) + ".jpg";
        File dir ;
        if(isExternalStorageMounted()){
            dir = new File(
                    StorageUtil.getDirectory(getActivity(), Environment.DIRECTORY_PICTURES),
                    "h5_temp_file_path");
        }else{
            dir = new File(getActivity().getCacheDir(), "h5_temp_file_path");
        }
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                dir = getActivity().getCacheDir();
            }
        }
        File pictureFile = new File(dir, filename);
        return pictureFile.getPath();
    }
    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    // Starts the system crop activity for a 1:1 region scaled to 200 × 200 JPEG, written to a new
    // temp file instead of returned as data. capturePath is moved to that output file, so
    // resolveCompressedImage later reads the cropped image.
    private void startCrop(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        cropIntent.putExtra("scale", true);
        String sourcePath = capturePath;
        capturePath = createTempImagePath();
        // When source and output would share a name (both created within the same second), the
        // ".jpg" suffix is replaced; for example "…/IMG_x.jpg" becomes "…/IMG_x_crop.jpg".
        if (capturePath.equals(sourcePath)) {
            capturePath = capturePath.substring(0, capturePath.length() - 4) + "_crop.jpg";
        }
        Uri outputUri = FileUtils.getFileProviderUriFormPathName(getActivity(), capturePath);
        // A null URI means no usable output location; a toast asks for a memory card and the crop
        // is not started.
        if(outputUri == null){
            ToastUtils.showToast(getActivity(), "请插入内存卡后重试", Toast.LENGTH_LONG);
            return;
        }
        cropIntent.putExtra("output", outputUri);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            getActivity().startActivityForResult(cropIntent, IMAGE_CROP_REQUEST_CODE);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            rejectPendingCall("打开裁剪失败");
        }
        FileUtils.applyUriPermission(getActivity(), cropIntent, outputUri);
    }

    // Drops the waiting image call and any parked video-create request, removes every temp video
    // task except those already committing (so an in-flight album insert can finish), and releases
    // the voice recognizer.
    @Override
    public void handleOnDestroy() {
        super.handleOnDestroy();
        pendingCall = null;
        synchronized (this) {
            pendingCreateCall = null;
            pendingFileName = null;
            pendingTotalBytes = 0L;
        }
        if (tempFileStore != null) {
            tempFileStore.removeAllExceptCommitting();
        }
        ModuleManager.getModule("search", IQYSearchApi.class).releaseRecognizer();
    }

    // Takes the task and call from the hand-off fields, then on a background job inserts the temp
    // file into the system video album. The temp task is discarded whether or not the insert
    // worked, and the call is resolved with taskId, savedBytes and assetUri only when a URI came
    // back; otherwise it is rejected with SAVE_FAILED.
    private void commitVideoSave() {
        final PluginCall call = videoSaveCall;
        final H5VideoTempFileStore.VideoSaveTask task = videoSaveTask;
        videoSaveCall = null;
        videoSaveTask = null;
        if (task == null) {
            return;
        }
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                Uri uri = null;
                try {
                    uri = VideoAlbumHelper.insertVideo(
                            QyContext.j().getContentResolver(),
                            task.getFile().getPath(),
                            null,
                            task.getFileName());
                } catch (Exception e) {
                    Logger2.error("MediaPlugin", "commitVideoSaveTask failed", e);
                }
                // Byte count and id are read before discard, since they describe the task being
                // removed.
                long savedBytes = task.getReceivedBytes();
                String taskId = task.getTaskId();
                getTempFileStore().discard(taskId);
                if (call == null) {
                    return;
                }
                if (uri != null) {
                    JSObject ret = new JSObject();
                    ret.put("taskId", taskId);
                    ret.put("savedBytes", savedBytes);
                    ret.put("assetUri", uri.toString());
                    call.resolve(ret);
                } else {
                    rejectCall(call, "SAVE_FAILED",
                            "系统保存视频失败");
                }
            }
        }, "commitVideoSaveTask");
    }

    // Creates the store on first use with the application context from QyContext, then returns the
    // same instance on later calls.
    private H5VideoTempFileStore getTempFileStore() {
        if (tempFileStore == null) {
            tempFileStore = new H5VideoTempFileStore(QyContext.j());
        }
        return tempFileStore;
    }

    // Ignores a null call, otherwise rejects with a JSON body holding errorCode and message, the
    // error shape used by the video and permission paths.
    private void rejectCall(PluginCall call, String errorCode, String message) {
        if (call == null) {
            return;
        }
        JSObject error = new JSObject();
        error.put("errorCode", errorCode);
        error.put("message", message);
        call.reject(error);
    }

    // Runs on a background job and prefers imageUrl over imageBase64. The used source is cleared
    // after saving so a later call does not reuse it. pendingCall is resolved on success, rejected
    // with a message on failure, and cleared in every branch.
    private void saveImageToAlbum() {
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                if(StringUtils.isNotEmpty(imageUrl)){
                    boolean result = ImageAlbumSaver.saveImageToAlbum(getContext(), imageUrl);
                    if(pendingCall != null){
                        if (result) {
                            pendingCall.resolve();
                        }else{
                            pendingCall.reject("图片保存失败");
                        }
                    }
                    imageUrl = null;
                }else if(StringUtils.isNotEmpty(imageBase64)){
                    Bitmap bitmap = BitmapUtil.base64ToBitmap(imageBase64);
                    boolean result = BitmapUtil.saveBitmapToAlbum(QyContext.j(), bitmap);
                    if(pendingCall != null){
                        if (result) {
                            pendingCall.resolve();
                        }else{
                            pendingCall.reject("图片保存失败");
                        }
                    }
                    imageBase64 = null;
                }
                pendingCall = null;
            }
        }, "saveImageToGallery");
    }

    // Shows the write-storage explanation popup on the UI thread and requests the permission under
    // STORAGE_PERMISSION_CREATE_VIDEO_REQUEST_CODE; with no activity the parked create request is
    // rejected instead.
    private void requestWriteStoragePermission() {
        Activity activity = getActivity();
        if (activity == null) {
            rejectPendingCreate("PERMISSION_DENIED",
                    "没有保存到相册的权限");
            return;
        }
        activity.runOnUiThread(() ->
                permissionPopup = TipPopup.showTipPopup(activity.getWindow().getDecorView(),
                        PermissionNotificationManager.getInstance().getPermissionNotificationTitle(
                                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        PermissionNotificationManager.getInstance().getPermissionNotificationMessage(
                                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CREATE_VIDEO_REQUEST_CODE);

    }

    // Takes and clears the parked request under the lock but rejects it outside, so a concurrent
    // grant or destroy cannot also settle it.
    private void rejectPendingCreate(String errorCode, String message) {
        PluginCall call;
        synchronized (this) {
            call = pendingCreateCall;
            pendingCreateCall = null;
            pendingFileName = null;
            pendingTotalBytes = 0L;
        }
        rejectCall(call, errorCode, message);
    }

    // The call stays in pendingCall for the whole session, and every recognizer callback below
    // resolves it again with a "msg" field naming the event. Without RECORD_AUDIO the permission
    // is requested through the plugin's requestPermissions, and recognition starts once
    // handleRequestPermissionsResult receives the grant.
    @PluginMethod
    public void openVoiceSearch(PluginCall call) {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO);
        pendingCall = call;
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startVoiceRecognition();
        } else {
            requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO},
                    RECORD_AUDIO_PERMISSION_REQUEST_CODE);
        }
    }

    // Clearing pendingCall first makes any callback that fires after stopListening find null and
    // send nothing.
    @PluginMethod
    public void stopVoiceSearch(PluginCall call) {
        pendingCall = null;
        ModuleManager.getModule("search", IQYSearchApi.class).stopListening();
        call.resolve();
    }

    // Starts recognition through the search module with a callback that forwards each event to
    // pendingCall. Bundle payloads are converted to JSON through BundleUtils, and scalar payloads
    // go under "value".
    private void startVoiceRecognition() {
        ModuleManager.getModule("search", IQYSearchApi.class).voiceRecognition(
                getActivity(), new IVoiceAsrCallback() {
                    @Override
                    public void onBeginningOfSpeech() {
                        if (pendingCall != null) {
                            JSObject retData = new JSObject();
                            retData.put("msg", "onBeginningOfSpeech");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onBufferReceived(byte[] buffer) {
                        if (pendingCall != null) {
                            JSObject retData = new JSObject();
                            retData.put("value", buffer);
                            retData.put("msg", "onBufferReceived");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onEndOfSpeech() {
                        if (pendingCall != null) {
                            JSObject retData = new JSObject();
                            retData.put("msg", "onEndOfSpeech");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        if (pendingCall != null) {
                            JSObject retData = new JSObject();
                            retData.put("error", error);
                            retData.put("msg", "onError");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {
                        // eventKey is added to the bundle before the null check, so the caller's
                        // bundle is modified even when no call is waiting.
                        params.putInt("eventKey", eventType);
                        if (pendingCall != null) {
                            JSObject retData = JSObject.fromJSONObject(BundleUtils.toJSONObject(params));
                            retData.put("msg", "onEvent");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onIntent(String info) {
                        // Ignored.
                    }

                    @Override
                    public void onPartialResults(Bundle partialResults) {
                        if (pendingCall != null) {
                            JSObject retData = JSObject.fromJSONObject(BundleUtils.toJSONObject(partialResults));
                            retData.put("msg", "onPartialResults");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onReadyForSpeech(Bundle params) {
                        if (pendingCall != null) {
                            JSObject retData = JSObject.fromJSONObject(BundleUtils.toJSONObject(params));
                            retData.put("msg", "onReadyForSpeech");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onResults(Bundle results) {
                        if (pendingCall != null) {
                            JSObject retData = JSObject.fromJSONObject(BundleUtils.toJSONObject(results));
                            retData.put("msg", "onResults");
                            pendingCall.resolve(retData);
                        }
                    }

                    @Override
                    public void onRmsChanged(float rmsdB) {
                        if (pendingCall != null) {
                            JSObject retData = new JSObject();
                            retData.put("value", rmsdB);
                            retData.put("msg", "onRmsChanged");
                            pendingCall.resolve(retData);
                        }
                    }
                }, true);
    }

    // Sends each activity result to the handler for its request code: camera capture, photo pick
    // (gallery or photo picker) or crop; other codes are ignored.
    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                handleCameraResult(resultCode);
                break;
            case PICK_PHOTO_REQUEST_CODE:
                handlePickResult(resultCode, data);
                break;
            case IMAGE_CROP_REQUEST_CODE:
                handleCropResult(resultCode);
                break;
            default:
                break;
        }
    }
    // An empty grantResults array (for example, an interrupted request) settles only a parked
    // video-create request. For camera and read-storage denials, the toast and rejection happen
    // only when the system would not show a rationale, so otherwise pendingCall stays set. Each
    // storage case dismisses the explanation popup on the UI thread.
    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults == null || grantResults.length <= 0){
            if (requestCode == STORAGE_PERMISSION_CREATE_VIDEO_REQUEST_CODE) {
                rejectPendingCreate("PERMISSION_DENIED",
                        "没有保存到相册的权限");
            }
            return;
        }
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)){
                        ToastUtils.showToast(getActivity(), "因相机权限未开启，该功能尚无法使用，去设置中开启。", Toast.LENGTH_LONG);
                        if(pendingCall != null) {
                            pendingCall.reject("相机权限未开启", "0");
                            pendingCall = null;
                        }
                    }
                }
                break;
            case STORAGE_PERMISSION_REQUEST_CODE:
                if(getActivity() != null && permissionPopup != null){
                    getActivity().runOnUiThread(() -> permissionPopup.dismiss());
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)){
                        ToastUtils.showToast(getActivity(), "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。", Toast.LENGTH_LONG);
                        if(pendingCall != null) {
                            pendingCall.reject("存储空间权限未开启", "0");
                            pendingCall = null;
                        }
                    }
                }
                break;
            case STORAGE_PERMISSION_SAVE_IMG_REQUEST_CODE:
                if(getActivity() != null && permissionPopup != null){
                    getActivity().runOnUiThread(() -> permissionPopup.dismiss());
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToAlbum();
                } else {
                    if(pendingCall != null) {
                        pendingCall.reject("写入权限未开启", "0");
                        pendingCall = null;
                    }
                }
                break;
            case STORAGE_PERMISSION_CREATE_VIDEO_REQUEST_CODE:
                if (getActivity() != null && permissionPopup != null) {
                    getActivity().runOnUiThread(() -> permissionPopup.dismiss());
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PluginCall call;
                    String fileName;
                    long totalBytes;
                    // The parked request is taken and cleared atomically, so createVideoTask runs
                    // at most once even if destroy or a duplicate result races with it.
                    synchronized (this) {
                        call = pendingCreateCall;
                        fileName = pendingFileName;
                        totalBytes = pendingTotalBytes;
                        pendingCreateCall = null;
                        pendingFileName = null;
                        pendingTotalBytes = 0L;
                    }
                    createVideoTask(call, fileName, totalBytes);
                } else {
                    rejectPendingCreate("PERMISSION_DENIED",
                            "没有保存到相册的权限");
                }
                break;
            case RECORD_AUDIO_PERMISSION_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecognition();
                } else {
                    if(pendingCall != null) {
                        pendingCall.reject("录音权限未开启");
                        pendingCall = null;
                    }
                }
            default:
                break;
        }
    }
    // On success the captured file's orientation is reset in place, then it is either compressed
    // directly or sent to crop; any other result code rejects the call as cancelled.
    private void handleCameraResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            ImageUtils2.resetOrientation(capturePath);
            if (forbidCrop) {
                resolveCompressedImage();
            } else {
                startCrop(FileUtils.getFileProviderUriFormPathName(getActivity(), capturePath));
            }
        } else {
            rejectPendingCall("取消拍照");
        }
    }
    // Resolves the picked URI to a file path, first through the document lookup and then through
    // the general path lookup. It then copies the file into a new temp path so cropping and
    // compression work on the app's own copy. A missing path or file rejects the call, and the
    // input stream is closed in finally whichever branch runs.
    private void handlePickResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = ImageUtils2.getImagePathFromDocument(getActivity().getContentResolver(), data.getData());
            if(StringUtils.isEmpty(imagePath) && data.getData() != null){
                imagePath = ImageUtils2.getPath(getActivity().getContentResolver(), data.getData());
            }
            if(StringUtils.isEmpty(imagePath) ){
                rejectPendingCall("照片不存在");
                return;
            }
            File sourceFile = new File(imagePath);
            if (!sourceFile.exists()) {
                rejectPendingCall("照片不存在");
                return;
            }
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(sourceFile);
                capturePath = createTempImagePath();
                ImageUtils2.copyStreamToFile(capturePath, inputStream);
                if (forbidCrop) {
                    resolveCompressedImage();
                } else {
                    startCrop(FileUtils.getFileProviderUriFormPathName(getActivity(), capturePath));
                }
            } catch (FileNotFoundException e) {
                rejectPendingCall("照片不存在");
                ExceptionLogger.logException(e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.logException(e);
                }
            }
        } else {
            rejectPendingCall("取消选择照片");
        }
    }

    // A successful crop compresses the file at capturePath, which startCrop already pointed at the
    // crop output.
    private void handleCropResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            resolveCompressedImage();
        } else {
            rejectPendingCall("取消裁剪照片");
        }
    }
    // Work runs on the serial executor, so results are delivered in order. pendingCall is cleared
    // afterwards, and a failed decode rejects the call first.
    private void resolveCompressedImage() {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // capturePath is read when the task runs, so it is whichever file the last
                    // capture, pick or crop step left there.
                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(getActivity(), capturePath);
                    if (bitmap != null) {
                        if(pendingCall != null){
                            JSObject retData = new JSObject();
                            Bitmap compressed = ImageUtils2.compressToSize(bitmap, compressedMaxSize);
                            String base64 = ImageUtils2.bitmapToBase64(compressed);
                            retData.put("image", base64);
                            pendingCall.resolve(retData);
                        }
                        bitmap.recycle();
                    } else {
                        rejectPendingCall("照片处理失败");
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e);
                    rejectPendingCall("照片处理失败");
                }
                pendingCall = null;
            }
        });

    }
    // Rejects at most once: the call is cleared right after, so later failure paths find null and
    // do nothing.
    private void rejectPendingCall(String message) {
        if (pendingCall != null) {
            pendingCall.reject(message);
            pendingCall = null;
        }
    }


}
