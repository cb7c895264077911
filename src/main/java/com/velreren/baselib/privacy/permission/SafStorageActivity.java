/*
 * Runs one Storage Access Framework round trip and reports the outcome by broadcast. onCreate
 * parses the launch extras through onNewIntent and checks them. It then opens the system document
 * picker to read (action 1) or the document creator to save (any other action). onActivityResult
 * either looks up the picked document's name and MIME type, or copies the local file at
 * savedFilePath into the created document, and then finishes. onDestroy broadcasts
 * "qiyi.receiver.storage.permission.listener", which StoragePermissionHub receives, using whatever
 * the fields hold by then; success stays false unless a result step set it.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import logging.Logger;
import app.monitor.PageTraceHooks;
import passport.util.ExceptionLogger;
import privacy.ResourceIdsSecondary;

public class SafStorageActivity extends Activity {
    /**
     * One request code serves both modes; onActivityResult ignores results that carry any other
     * code.
     */
    private static int requestCode = 0x000004d2;

    /**
     * 1 means read and every other value means write, as decided by isReadMode and isParamsValid.
     */
    private int action;
    private String mimeType;
    private String savedFileTitle;
    private String savedFilePath;
    /**
     * In read mode onDestroy sends successMessage, and in write mode it sends failureMessage,
     * whatever the outcome. Each field therefore holds the log of its mode, and "unkown" remains
     * if no result was set.
     */
    private String successMessage = "unkown";
    private String failureMessage = "unkown";

    /**
     * Filled from the picker result. onDestroy forces success to false while this is null.
     */
    private Uri uri;
    private String fileName;
    private String fileMimeType;
    private boolean success = false;

    private String sceneType;
    private String bizName;
    private String moduleName;

    /**
     * Projection for the read query; only the first two columns are read, looked up by name.
     */
    private final String[] nameAndMime = {OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID};

    /**
     * 读模式只需要mimeType；写模式还需要savedFileTitle和savedFilePath。
     *
     * @return 启动文档界面所需的参数是否有效
     */
    private boolean isParamsValid() {
        boolean res;
        if (action == 1) {
            res = !TextUtils.isEmpty(mimeType);
        } else {
            // Example: action 2 with mimeType "text/plain" and no savedFilePath gives false, and
            // onCreate finishes without opening any picker.
            res = !TextUtils.isEmpty(savedFileTitle) && !TextUtils.isEmpty(savedFilePath) && !TextUtils.isEmpty(mimeType);
        }
        return res;
    }

    /**
     * @return 是否处于读模式
     */
    private boolean isReadMode() {
        return action == 1;
    }

    /**
     * The log goes into successMessage even when the result is false, because that is the message
     * field onDestroy sends in read mode.
     */
    private void setReadResult(boolean result, String name, String mime, String log) {
        success = result;
        fileName = name;
        fileMimeType = mime;
        successMessage = log;
    }

    /**
     * failureMessage carries the write log for success as well as failure.
     */
    private void setWriteResult(boolean result, String log) {
        success = result;
        failureMessage = log;
    }

    /**
     * Opens the target in "w" mode and writes the whole array in one call. The stream is closed
     * before the descriptor. Both are closed even when an exception propagates to the caller.
     */
    public void writeBytesToUri(Uri uri, byte[] content) throws IOException {
        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
        try {
            FileDescriptor descriptor = pfd.getFileDescriptor();
            FileOutputStream fos = new FileOutputStream(descriptor);
            try {
                fos.write(content);
            } finally {
                fos.close();
            }
        } finally {
            pfd.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The null-data and null-uri branches both finish straight away, so onDestroy reports
        // failure with the reason stored here.
        if (requestCode == SafStorageActivity.requestCode) {
            if (data != null) {
                uri = data.getData();
                if (uri == null) {
                    if (isReadMode()) {
                        setReadResult(false, null, null, "onActivityResult, uri is NULL");
                    } else {
                        setWriteResult(false, "onActivityResult, uri is NULL");
                    }
                    finish();
                    return;
                }

                if (isReadMode()) {
                    Cursor cursor = null;
                    try {
                        // If the query returns a null or empty cursor, the following calls throw.
                        // The catch below then reports a read failure carrying the exception
                        // message.
                        cursor = getContentResolver().query(uri, nameAndMime, null, null, null, null);
                        cursor.moveToFirst();
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(nameAndMime[0]));
                        String mime = cursor.getString(cursor.getColumnIndexOrThrow(nameAndMime[1]));
                        setReadResult(true, name, mime, "onActivityResult, read success");
                    } catch (Exception e) {
                        ExceptionLogger.printStackTrace(e);
                        setReadResult(false, null, null, "onActivityResult, read exception:" + e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    try {
                        byte[] content;
                        // From API 26, Files.readAllBytes loads the whole file. Older versions
                        // fill an array sized from file.length() with a single read call.
                        if (Build.VERSION.SDK_INT >= 26) {
                            content = Files.readAllBytes(new File(savedFilePath).toPath());
                        } else {
                            File file = new File(savedFilePath);
                            content = new byte[(int) file.length()];
                            FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                fileInputStream.read(content);
                            } finally {
                                fileInputStream.close();
                            }
                        }
                        // Any exception from reading the source or writing the target ends in the
                        // catch, leaving success false.
                        writeBytesToUri(uri, content);
                        setWriteResult(true, "onActivityResult, write success");
                    } catch (Exception e) {
                        ExceptionLogger.printStackTrace(e);
                        setWriteResult(false, "onActivityResult, write exception:" + e.getMessage());
                    }
                }
                // finish leads to onDestroy, which sends the broadcast; the result fields must be
                // set before this point.
                finish();
            } else {
                // With no result Intent, neither a query nor a copy is attempted.
                if (isReadMode()) {
                    setReadResult(false, null, null, "onActivityResult, data is NULL");
                } else {
                    setWriteResult(false, "onActivityResult, data is NULL");
                }
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page trace hook runs before super.onCreate.
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.firstResId);

        // onNewIntent is reused here to parse the launch Intent, so the fields are set before
        // isParamsValid reads them.
        onNewIntent(getIntent());
        if (isParamsValid()) {
            if (isReadMode()) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType(mimeType);
                if ("*/*".equals(mimeType)) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
                startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_TITLE, savedFileTitle);
                startActivityForResult(intent, requestCode);
            }
        } else {
            // Invalid parameters still reach onDestroy, which broadcasts a failure with Uri.EMPTY.
            finish();
        }
    }

    /**
     * 通过广播把读写结果通知给StoragePermissionHub。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A success flag without a uri is reported as failure.
        success = success && (uri != null);
        boolean isRead = isReadMode();

        Intent intent = new Intent("qiyi.receiver.storage.permission.listener");
        intent.putExtra("key_is_success", success);
        // Uri.EMPTY stands in for a missing uri, so the receiver reads a non-null parcelable.
        intent.putExtra("key_uri", uri != null ? uri : Uri.EMPTY);
        intent.putExtra("key_is_read", isRead);
        intent.putExtra("key_message", isRead ? successMessage : failureMessage);
        if (isRead) {
            intent.putExtra("key_file_name", fileName);
            intent.putExtra("key_mime_type", fileMimeType);
        }
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            sceneType = intent.getStringExtra("scene_type");
            bizName = intent.getStringExtra("biz_name");
            moduleName = intent.getStringExtra("module_name");

            // When the "action" extra is missing, it defaults to 1 (read).
            action = intent.getIntExtra("action", 1); //默认为读取文件
            mimeType = intent.getStringExtra("mime_type");
            savedFileTitle = intent.getStringExtra("saved_file_title");
            savedFilePath = intent.getStringExtra("saved_file_path");
            if (Logger.isDebug()) {
                Logger.log("PrivacyPermission", "StorageConfig, action=", action,
                        " mimeType=", mimeType, " savedFileTitle=", savedFileTitle, " savedFilePath=", savedFilePath);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
