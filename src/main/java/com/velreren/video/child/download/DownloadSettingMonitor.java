/*
 * Appends timestamped records of download setting changes to a setting.log file in two places, an
 * internal log directory and the public Downloads directory, and reads them back.
 * saveSettingRecord builds one line from the current time and a caller value, resolves each path
 * with the path getters, and appends to every file whose path is non-empty; in debug builds it
 * then reads the record back. getSettingRecord prefers the internal file and uses the external one
 * only when the internal path is empty. Each path getter creates the directory it needs and
 * returns an empty string when it cannot.
 */
package com.velreren.video.child.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.path.DownloadPathManager;
import com.iqiyi.video.download.utils.Base64Util;
import com.iqiyi.video.download.utils.DateFormatUtil;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import logging.DebugLog;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;

/**
 * 设置变更记录
 * */
public class DownloadSettingMonitor {

    public static final String TAG = "SettingMonitor";
    /**
     * Path relative to the internal SD card root, joined to the storage item's path with no
     * separator added. It is read from the global app context when the class loads, so that
     * context must be set before this class is first used.
     */
    public static final String SAVE_DIR = "Android/data/"
            + CartoonGlobalContext.getAppContext().getPackageName() + "/files/app/download/setting.log";
    private static DownloadSettingMonitor sInstance = null;

    /**
     * Lazily creates the single instance; synchronized, so concurrent first calls get the same
     * object.
     */
    public synchronized static DownloadSettingMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadSettingMonitor();
        }
        return sInstance;
    }

    private DownloadSettingMonitor() {

    }

    /**
     * 获取外部存储路径，存储卡
     */
    public String getExternalSettingPath(Context mContext) {
        // Stays empty if the directory cannot be created or an exception is thrown, and callers
        // treat an empty string as no external path.
        String filePath = "";
        try {
        	File externalFileDir  = StorageCheckor.getStoragePublicDir(mContext, Environment.DIRECTORY_DOWNLOADS);
        	if (!externalFileDir.exists()) {
        		DebugLog.log(TAG, "DOWNLOAD目录不存在");
        		boolean isSuccess = externalFileDir.mkdirs();
        		if (!isSuccess) {
        			DebugLog.log(TAG, "创建DOWNLOAD目录失败，setting.log路径为空");
        		} else {
        			filePath = externalFileDir.getAbsolutePath() + "/setting.log";
        			DebugLog.log(TAG, "创建DOWNLOAD目录成功");
        		}
        	} else {
        		DebugLog.log(TAG, "DOWNLOAD目录存在");
        		filePath = externalFileDir.getAbsolutePath() + "/setting.log";
        	}
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        DebugLog.log(TAG, "getExternalSettingPath:",filePath);
        return filePath;
    }

    /**
     * 获取内部存储路径
     */
    public String getInternalSettingPath(Context mContext) {
        String filePath = "";
        try {
            // Without a context the log directory cannot be resolved, so the fallback file on the
            // internal SD card is used.
            if (mContext == null) {
                DebugLog.log(TAG, "getInternalSettingPath>>context==null");
                filePath = getLastSettingPath();
            } else {
            	String logDir = DownloadPathManager.getLogDir(mContext);
                File internalFile = new File(logDir);
                if (internalFile.exists()) {
                    DebugLog.log(TAG, "getInternalSettingPath>>file.exists()");
                    filePath = internalFile.getAbsolutePath() + "/setting.log";
                } else {
                    DebugLog.log(TAG, "getInternalSettingPath>>file does not exist");
                    boolean isSuccess = internalFile.mkdirs();
                    if (isSuccess) {
                        DebugLog.log(TAG, "getInternalSettingPath>>文件夹创建成功");
                        filePath = internalFile.getAbsolutePath() + "/setting.log";
                    } else {
                        DebugLog.log(TAG, "getInternalSettingPath>>文件夹创建失败");
                        // When the log directory cannot be created, the fallback file path is used
                        // instead.
                        filePath = getLastSettingPath();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        DebugLog.log(TAG, "getInternalSettingPath = ", filePath);
        return filePath;
    }

    // Creates the fallback file on the internal SD card if needed; returns its path, or an empty path without an SD card
    private String getLastSettingPath() {
        File internalSdcardFile;
        StorageItem mInternalSDcard = StorageCheckor
                .getInternalSDCardItem();
        if (mInternalSDcard != null) {
            internalSdcardFile = new File(mInternalSDcard.path
                    + SAVE_DIR);
            // A creation failure is only logged, and the path is returned either way.
            if (!internalSdcardFile.exists()) {
                try {
                    boolean isSuccess = internalSdcardFile.createNewFile();
                    DebugLog.log(TAG, internalSdcardFile.getAbsolutePath(),
                            " create file:", isSuccess);
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                    DebugLog.log(TAG, "getLastSettingPath Exception：", e.getMessage());
                }
            }
            DebugLog.log(TAG, "getLastSettingPath setting file path:",
                    internalSdcardFile.getAbsolutePath());
            return internalSdcardFile.getAbsolutePath();
        } else {
            DebugLog.log(TAG, "getLastSettingPath has no sdcard!!");
        }
        DebugLog.log(TAG, "getLastSettingPath = ", "");
        return "";
    }

    /**
     * 记录当前下载设置
     **/
    public void saveSettingRecord(Context context, String cast) {
        DebugLog.log(TAG, "saveSettingRecord>>type:", cast);
        // Each record is the formatted current time, an @ and the cast argument, so cast "x" gives
        // a line of the form time@x.
        String now = DateFormatUtil.getStringByFormat(new Date());
        StringBuilder start = new StringBuilder();
        start.append(now).append("@").append(cast);
        DebugLog.log(TAG, "saveSettingRecord:", start.toString());

        // The same line goes to both files independently, so a failure or an empty path on one
        // side does not stop the write to the other.
        String internal = getInternalSettingPath(context);
        if (!TextUtils.isEmpty(internal)) {
            File internalFile = new File(internal);
            if (DownloadHelper.appendStringToFile(start.toString(),
                    internalFile)) {
                DebugLog.log(TAG, "saveSettingRecord internal success!!");
            } else {
                DebugLog.log(TAG, "saveSettingRecord internal fail!!");
            }
        } else {
            DebugLog.log(TAG, "内部路径为空");
        }

        String external = getExternalSettingPath(context);
        if (!TextUtils.isEmpty(external)) {
            File externalFile = new File(external);
            if (DownloadHelper.appendStringToFile(start.toString(),
                    externalFile)) {
                DebugLog.log(TAG, "saveSettingRecord external success!!");
            } else {
                DebugLog.log(TAG, "saveSettingRecord external fail!!");
            }
        } else {
            DebugLog.log(TAG, "外部路径为空");
        }

        try {
            // Reading back happens only in debug builds, where it logs the record; exceptions
            // there are caught so they do not escape saveSettingRecord.
            if (DebugLog.isDebug()) {
                getSettingRecord(context);
            }

        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * 获取设置变更记录,优先获取内部存储，失败再去获取外部存储
     *
     *
     * */

    public String getSettingRecord(Context context) {
        String finalRecord = "";
        // The internal file is used whenever its path is non-empty, even if the file holds
        // nothing; the external file is read only when the internal path is empty.
        String internal = getInternalSettingPath(context);

        if (!TextUtils.isEmpty(internal)) {
            finalRecord = FileUtils.fileToString(internal);
            DebugLog.log(TAG, "获取内部路径文件记录");
        } else {
            DebugLog.log(TAG, "内部路径为空");
            String external = getExternalSettingPath(context);
            if (!TextUtils.isEmpty(external)) {
                finalRecord = FileUtils.fileToString(external);
                DebugLog.log(TAG, "获取外部路径文件记录");
            } else {
                DebugLog.log(TAG, "外部路径为空");
            }
        }

        try {
            // The content goes through Base64Util.decode only for this log line, and the returned
            // value is the raw file text.
            DebugLog.log(TAG, "decodeRecord:", Base64Util.decode(finalRecord, "UTF-8"));
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        // Stays empty when both paths are empty.
        return finalRecord;
    }
}
