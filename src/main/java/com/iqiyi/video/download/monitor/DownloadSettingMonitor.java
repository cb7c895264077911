/*
 * Keeps a log of download setting changes, one "time@type" line per change, in a setting.log file
 * in two places: a log directory from DownloadPathManager (internal) and the external Downloads
 * directory. saveSettingRecord resolves both paths and appends the record to each that is
 * non-empty, and getSettingRecord reads the internal copy, falling back to the external one. The
 * path resolvers create missing directories as a side effect and return "" when no path can be
 * used. The internal resolver falls back to getLastSettingPath, which builds the path from the
 * current storage item and SAVE_DIR.
 */
package com.iqiyi.video.download.monitor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.path.DownloadPathManager;
import com.iqiyi.video.download.utils.Base64Util;
import com.iqiyi.video.download.utils.DateFormatUtil;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import logging.AppLogger;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.context.QyContext;

/**
 * 下载开关设置监听
 */
public class DownloadSettingMonitor {

    public static final String TAG = "SettingMonitor";
    /**
     * Path relative to a storage root, joined directly to StorageItem.path in getLastSettingPath
     * with no separator added. It is built once when the class loads, so QyContext.getAppContext()
     * must already return a context then, or getPackageName fails.
     */
    public static final String SAVE_DIR;

    static {
        String pkgName = QyContext.getAppContext().getPackageName();
        SAVE_DIR = "Android/data/" + pkgName + "/files/app/download/setting.log";
    }

    private static DownloadSettingMonitor mInstance;

    /**
     * Synchronized lazy singleton; the instance holds no other state, so every caller shares the
     * same path logic.
     */
    public static synchronized DownloadSettingMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadSettingMonitor();
        }
        return mInstance;
    }

    private DownloadSettingMonitor() {
    }

    /**
     * Returns "<Downloads dir>/setting.log", for example "/x/Download" gives
     * "/x/Download/setting.log". It creates the directory if it is missing, and returns "" when
     * mkdirs fails or any exception is thrown, so callers must treat "" as "skip external".
     */
    public String getExternalSettingPath(Context context) {
        String settingPath = "";
        try {
            File file = StorageUtil.getExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (!file.exists()) {
                //目录不存在，则创建
                AppLogger.log(TAG, (Object) "DOWNLOAD目录不存在");
                // mkdirs returning false leaves settingPath empty instead of pointing at a
                // directory that does not exist.
                boolean mkdirs = file.mkdirs();
                if (mkdirs) {
                    settingPath = file.getAbsolutePath() + "/setting.log";
                    AppLogger.log(TAG, (Object) "创建DOWNLOAD目录成功");
                } else {
                    AppLogger.log(TAG, (Object) "创建DOWNLOAD目录失败，setting.log路径为空");
                }
            } else {
                AppLogger.log(TAG, (Object) "DOWNLOAD目录存在");
                settingPath = file.getAbsolutePath() + "/setting.log";
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        AppLogger.log(TAG, new Object[]{"getExternalSettingPath:", settingPath});
        return settingPath;
    }

    /**
     * Prefers the DownloadPathManager log directory, creating it if needed. With a null context,
     * or when creation fails, it uses getLastSettingPath instead. Exceptions are caught, so the
     * result is "" rather than a throw.
     */
    public String getInternalSettingPath(Context context) {
        String internalPath = "";
        try {
            if (context == null) {
                AppLogger.log(TAG, (Object) "getInternalSettingPath>>context==null");
                // DownloadPathManager needs a context, so the storage-item path is the only option
                // here.
                internalPath = getLastSettingPath();
            } else {
                String logDirPath = DownloadPathManager.getLogDir(context);
                File file = new File(logDirPath);
                if (file.exists()) {
                    AppLogger.log(TAG, (Object) "getInternalSettingPath>>file.exists()");
                    internalPath = file.getAbsolutePath() + "/setting.log";
                } else {
                    AppLogger.log(TAG, (Object) "getInternalSettingPath>>file does not exist");
                    boolean mkdirs = file.mkdirs();
                    if (mkdirs) {
                        AppLogger.log(TAG, (Object) "getInternalSettingPath>>文件夹创建成功");
                        internalPath = file.getAbsolutePath() + "/setting.log";
                    } else {
                        AppLogger.log(TAG, (Object) "getInternalSettingPath>>文件夹创建失败");
                        // Falls back to the storage-item path; this may return "" when there is no
                        // storage item.
                        internalPath = getLastSettingPath();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }

        AppLogger.log(TAG, new Object[]{"getInternalSettingPath = ", internalPath});
        return internalPath;
    }

    /**
     * May create setting.log under the current storage item as a side effect, and returns its
     * path, or "" without a storage item.
     */
    private String getLastSettingPath() {
        String lastMountedSdPath = "";
        StorageItem info = StorageUtil.getStorageItem(QyContext.getAppContext());
        if (info != null) {
            //根据存储信息，获取保存setting.log的文件路径
            File settingFile = new File(info.path + SAVE_DIR);
            //如果setting.log文件不存在，则创建，并进行打印
            if (!settingFile.exists()) {
                // If createNewFile throws, for example because the parent directories under the
                // storage root do not exist, the error is only logged and the path is still
                // returned below.
                try {
                    //创建文件
                    boolean isCreated = settingFile.createNewFile();
                    AppLogger.log(TAG, settingFile.getAbsolutePath(), " create file:", Boolean.valueOf(isCreated));
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                    AppLogger.log(TAG, new Object[]{"getLastSettingPath Exception：", e.getMessage()});
                }
            }
            AppLogger.log(TAG, new Object[]{"getLastSettingPath setting file path:", settingFile.getAbsolutePath()});
            lastMountedSdPath = settingFile.getAbsolutePath();
        } else {
            AppLogger.log(TAG, (Object) "getLastSettingPath has no sdcard!!");
        }

        AppLogger.log(TAG, new Object[]{"getLastSettingPath = ", lastMountedSdPath});
        return lastMountedSdPath;
    }


    /**
     * 将变化后的设置信息记录到文件中
     *
     * @param type 表示设置开关的类型
     */
    public void saveSettingRecord(Context context, String type) {
        AppLogger.log(TAG, new Object[]{"saveSettingRecord>>type:", type});
        // Builds the record as the formatted current time, then "@", then type; a type "x" gives
        // "<time>@x".
        String time = DateFormatUtil.getStringByFormat(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(time).append("@").append(type);

        AppLogger.log(TAG, new Object[]{"saveSettingRecord:", sb.toString()});
        // The internal and external writes are independent: an empty path or a failed append on
        // one side is only logged and does not stop the other.
        String internalPath = getInternalSettingPath(context);
        if (!TextUtils.isEmpty(internalPath)) {
            File file = new File(internalPath);
            boolean succeed = DownloadHelper.appendStringToFile(sb.toString(), file);
            if (succeed) {
                AppLogger.log(TAG, (Object) "saveSettingRecord internal success!!");
            } else {
                AppLogger.log(TAG, (Object) "saveSettingRecord internal fail!!");
            }
        } else {
            AppLogger.log(TAG, (Object) "内部路径为空");
        }

        String externalPath = getExternalSettingPath(context);
        if (!TextUtils.isEmpty(externalPath)) {
            File file = new File(externalPath);
            boolean succeed = DownloadHelper.appendStringToFile(sb.toString(), file);
            if (succeed) {
                AppLogger.log(TAG, (Object) "saveSettingRecord external success!!");
            } else {
                AppLogger.log(TAG, (Object) "saveSettingRecord external fail!!");
            }
        } else {
            AppLogger.log(TAG, (Object) "外部路径为空");
        }

        try {
            // The read-back only runs in debug builds, to log the stored content. Its exceptions
            // are caught so that saving never throws from here.
            if (AppLogger.isDebug()) {
                getSettingRecord(context);
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * 获取下载开关设置记录
     */
    public String getSettingRecord(Context context) {
        // The internal file wins whenever its path is non-empty, even if that file is empty. The
        // external file is read only when the internal path resolves to "". The raw file content
        // is returned, not the decoded text.
        String settingRecord = "";
        String internalPath = getInternalSettingPath(context);
        if (!TextUtils.isEmpty(internalPath)) {
            settingRecord = FileUtils.readFile(internalPath);
            AppLogger.log(TAG, (Object) "获取内部路径文件记录");
        } else {
            AppLogger.log(TAG, (Object) "内部路径为空");
            //内部路径为空，取外部路径
            String externalPath = getExternalSettingPath(context);
            if (!TextUtils.isEmpty(externalPath)) {
                settingRecord = FileUtils.readFile(externalPath);
                AppLogger.log(TAG, (Object) "获取外部路径文件记录");

            } else {
                AppLogger.log(TAG, (Object) "外部路径为空");
            }
        }

        try {
            // Base64 decoding is for the log only. A decode failure is caught and does not change
            // the returned value.
            String content = Base64Util.decode(settingRecord, "UTF-8");
            AppLogger.log(TAG, new Object[]{"decodeRecord:", content});
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        return settingRecord;
    }


}
