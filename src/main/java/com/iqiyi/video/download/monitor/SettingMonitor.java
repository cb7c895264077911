/*
 * Appends timestamped setting records of the form time@type to a setting.log file in two places,
 * and reads them back. One place is the app-specific external files directory, with a fallback
 * path under the current storage root. The other is the public Downloads directory. Each path
 * lookup returns "" rather than throwing, and writers skip any location whose path is empty.
 * Reading prefers the app-specific file and falls back to Downloads only when that path is empty.
 */
package com.iqiyi.video.download.monitor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.video.download.utils.Base64Util;
import com.iqiyi.video.download.utils.DateFormatUtil;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.velreren.android.corejar.QYVideoLib;
import logging.Logger2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.FileUtils;

public class SettingMonitor {

    public static final String TAG = "SettingMonitor";
    /**
     * This value is computed when the class is first loaded, so QYVideoLib.s_globalContext must
     * already be set by then. getLastSettingPath joins it directly onto volume.path and adds no
     * separator.
     */
    public static final String SAVE_DIR = "Android/data/" + QYVideoLib.s_globalContext.getPackageName() + "/files/setting.log";
    private static SettingMonitor mInstance = null;

    public static synchronized SettingMonitor getInstance() {
        if (null == mInstance) {
            mInstance = new SettingMonitor();
        }
        return mInstance;
    }

    private SettingMonitor() {
    }

    /***
     * 获取安卓手机公有的外部内存空间中的setting.log文件路径（Download目录下）
     */
    public String getExternalSettingPath(Context context) {
        String settingPath = "";
        try {
            // The result is Downloads/setting.log when the directory already exists or mkdirs
            // succeeds. Otherwise it is "". Any exception is logged and also leaves "".
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) {
                Logger2.log(TAG, "DOWNLOAD目录不存在");
                if (dir.mkdirs()) {
                    settingPath = dir.getAbsolutePath() + "/setting.log";
                    Logger2.log(TAG, "创建DOWNLOAD目录成功");
                } else {
                    Logger2.log(TAG, "创建DOWNLOAD目录失败，setting.log路径为空");
                }
            } else {
                Logger2.log(TAG, "DOWNLOAD目录存在");
                settingPath = dir.getAbsolutePath() + "/setting.log";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "getExternalSettingPath = " + e.getMessage());
        }

        Logger2.log(TAG, "getExternalSettingPath = " + settingPath);
        return settingPath;
    }

    /***
     * 获取应用私有目录（getExternalFilesDir）中的setting.log文件路径
     *
     * @param context
     */
    public String getInternalSettingPath(Context context) {
        String settingPath = "";
        try {
            // A null context, or a directory that cannot be created, falls back to the
            // storage-root path. An exception anywhere in this block leaves "".
            if (context == null) {
                Logger2.log(TAG, "getInternalSettingPath>>context==null");
                settingPath = getLastSettingPath();
            } else {
                File file = context.getExternalFilesDir(null);

                if (file.exists()) {
                    Logger2.log(TAG, "getInternalSettingPath>>file.exists()");
                    settingPath = file.getAbsolutePath() + "/setting.log";
                } else {
                    Logger2.log(TAG, "getInternalSettingPath>>file does not exist");
                    if (file.mkdirs()) {
                        Logger2.log(TAG, "getInternalSettingPath>>文件夹创建成功");
                        settingPath = file.getAbsolutePath() + "/setting.log";
                    } else {
                        Logger2.log(TAG, "getInternalSettingPath>>文件夹创建失败");
                        settingPath = getLastSettingPath();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "getInternalSettingPath = " + e.getMessage());

        }

        Logger2.log(TAG, "getInternalSettingPath = " + settingPath);
        return settingPath;
    }


    /**
     * May create the file under the current storage root, and returns its path, or "" without a
     * storage root.
     */
    private String getLastSettingPath() {
        String settingPath = "";
        StorageItem volume = StorageUtil.getStorageItem(QYVideoLib.s_globalContext);
        if (null != volume) {
            // The file is created in advance so that later appends find it. createNewFile does not
            // create parent directories, and its IOException is only logged. The path is returned
            // even if the file could not be created.
            File settingFile = new File(volume.path + SAVE_DIR);

            if (!settingFile.exists()) {
                try {
                    settingFile.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                    Logger2.log(TAG, "getLastSettingPath Exception：" + e.getMessage());
                }
            }

            Logger2.log(TAG, "getLastSettingPath setting file path:" + settingFile.getAbsolutePath());
            settingPath = settingFile.getAbsolutePath();
        } else {
            Logger2.log(TAG, "getLastSettingPath has no sdcard!!");
        }
        Logger2.log(TAG, "getLastSettingPath = " + settingPath);
        return settingPath;
    }


    /**
     * 日志路径：
     * 1、内部路径：getExternalFilesDir 对应路径：/storage/emulated/0/Android/data/包名/files/
     * 2、手机公有外部路径：Environment.getExternalStoragePublicDirectory(name) ，其中name有不同的类型，比如：DIRECTORY_DOWNLOADS/DIRECTORY_DOCUMENTS等；
     * 如：/storage/emulated/0/Download/（DOWNLOAD目录）
     */
    public void saveSettingRecord(Context context, String type) {

        Logger2.log(TAG, "saveSettingRecord: type->" + type);

        // For example, a type of T produces the line <formatted time>@T. The same line is written
        // to both locations.
        String timeStr = DateFormatUtil.getStringByFormat(new Date());
        StringBuilder builder = new StringBuilder();
        builder.append(timeStr).append("@").append(type);
        Logger2.log(TAG, "saveSettingRecord:" + builder.toString());

        //内部：
        String settingPath = getInternalSettingPath(context);
        if (!TextUtils.isEmpty(settingPath)) {
            File settingFile = new File(settingPath);
            if (DownloadHelper.appendStringToFile(builder.toString(), settingFile)) {
                Logger2.log(TAG, "saveSettingRecord internal success!!");
            } else {
                Logger2.log(TAG, "saveSettingRecord internal fail!!");
            }
        } else {
            Logger2.log(TAG, "内部路径为空");
        }


        //外部：
        String externalPath = getExternalSettingPath(context);
        if (!TextUtils.isEmpty(externalPath)) {
            File externalFile = new File(externalPath);
            if (DownloadHelper.appendStringToFile(builder.toString(), externalFile)) {
                Logger2.log(TAG, "saveSettingRecord external success!!");
            } else {
                Logger2.log(TAG, "saveSettingRecord external fail!!");
            }
        } else {
            Logger2.log(TAG, "外部路径为空");
        }

        // 调试模式下输出记录
        try {
            // In debug mode the record is read back so its decoded form appears in the log. Any
            // exception is caught, so this check cannot make saving fail.
            if (Logger2.isDebug()) {
                getSettingRecord(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getSettingRecord(Context context) {
        String settingInfo = "";

        // The method returns the raw text of the file. It falls back to the Downloads copy only
        // when the internal path is empty, not when the internal file is missing or blank.
        String settingPath = getInternalSettingPath(context);
        if (!TextUtils.isEmpty(settingPath)) {
            settingInfo = FileUtils.readFile(settingPath);
            Logger2.log(TAG, "获取内部路径文件记录");
        } else {
            Logger2.log(TAG, "内部路径为空");

            settingPath = getExternalSettingPath(context);
            if (!TextUtils.isEmpty(settingPath)) {
                settingInfo = FileUtils.readFile(settingPath);
                Logger2.log(TAG, "获取外部路径文件记录");
            } else {
                Logger2.log(TAG, "外部路径为空");
            }
        }


        // 日志记录，Base64解码
        try {
            // Only the decoded copy is logged. The caller still gets the text exactly as it was
            // read, and a decoding failure is just printed.
            String decodeRecord = Base64Util.decode(settingInfo, "UTF-8");
            Logger2.log(TAG, "decodeRecord = " + decodeRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return settingInfo;
    }

}
