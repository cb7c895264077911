/*
 * Tracks one download session at a time and logs each finished session to a file. startMonitor
 * records the task's completed size, the start time and the network code, then sets the monitoring
 * bit. endMonitor works out the bytes gained since the start, clears the bit and, unless the
 * session was aborted, appends a line to monitor.log in the task's save directory. connectToWifi
 * ends the current session with the towifi reason and restarts it on the same task. All public
 * methods are synchronized and share these fields, and a session must be started before it can be
 * ended.
 */
package com.iqiyi.video.download.monitor;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.DateFormatUtil;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.velreren.android.corejar.QYVideoLib;
import logging.Logger2;
import app.network4.NetworkTypeUtils;
import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * <desc> 下载监控Log </desc>
 */
public class DownloadMonitor {
    public static final String TAG = "DownloadMonitor";
    public static final String FILE_NAME = "monitor.log";
    public static final String WIFI_NETWORK = "1";
    private static DownloadMonitor mInstance = null;

    /**
     * Returns the shared instance and creates it on the first call. The synchronized keyword stops
     * two concurrent first calls from each building one.
     */
    public static synchronized DownloadMonitor getInstance() {
        if (null == mInstance) {
            mInstance = new DownloadMonitor();
        }

        return mInstance;
    }

    private static final int DEFAULT = 0;
    private static final int SHIFT = 30;
    /**
     * The monitoring state is a single bit, 1 << 30. OR-ing it into the flag sets the bit, AND-ing
     * with its complement clears it, and reSet puts the whole flag back to DEFAULT, which is 0.
     */
    private static final int MONITORING = 1 << SHIFT;

    private int mMonitorFlag = DEFAULT;
    /**
     * The task being monitored. After a normal end it stays set and only the flag is cleared. It
     * is nulled only by reSet, which runs on abort or when the record fails to save.
     */
    private DownloadInfo bean;

    private String startTime;
    private String endTime;
    private long block_size;
    private String netStatus;
    private long perMonitorSize = 0;

    public enum EndMonitorType {
        PAUSE,
        SUCCESS, TOWIFI,// 切换网络连接
        ABORT, //终结
        ERROR //出错
    }

    /**
     * 开始监控
     *
     * @return true->success bean Null->false
     */
    public synchronized boolean startMonitor(DownloadInfo b) {
        boolean isSuccess = false;
        Logger2.log(TAG, "startMonitor()...");
        if (b == null) {
            Logger2.log(TAG, "startMonitor NullPointException!!!");
        } else {
            Logger2.log(TAG, "startMonitor bean id:" + b.getId());
            // The flag is set only after bean is assigned, and reSet clears both together, so bean
            // is non-null here. The same task returns false and changes nothing. A different task
            // first ends the old session with the pause reason, which writes its record.
            if ((mMonitorFlag & MONITORING) == MONITORING) {
                if (bean.getId().equals(b.getId())) {
                    Logger2.log(TAG, "this DownloadMonitor is monitoring status! can't start again!");
                    return isSuccess;
                } else {
                    Logger2.log(TAG, "DownloadMonitor start a new monitor so need end lastMonitor!!");
                    endMonitor(EndMonitorType.PAUSE);
                }
            }
            bean = b;
            // This is the baseline for the session's byte count. For example, 5000 bytes complete
            // now and 12000 at the end gives block_size 7000.
            perMonitorSize = bean.getCompleteSize();
            startTime = DateFormatUtil.getStringByFormat(new Date());
            netStatus = NetworkTypeUtils.getNetworkTypeCode(QYVideoLib.s_globalContext);
            mMonitorFlag |= MONITORING;
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 结束监控
     */
    public synchronized boolean endMonitor(EndMonitorType type) {
        Logger2.log(TAG, "endMonitor().... ");
        boolean isSuccess = false;
        if (bean == null) {
            Logger2.log(TAG, "end Monitor NullPointException!");
            return isSuccess;
        } else {
            Logger2.log(TAG, "endMonitor and bean id:" + bean.getId());
            if ((mMonitorFlag & MONITORING) != MONITORING) {
                Logger2.log(TAG, "endMonitor->this DownloadMonitor is not start monitoring,you need start first!");
                return isSuccess;
            }
            block_size = bean.getCompleteSize() - perMonitorSize;
            endTime = DateFormatUtil.getStringByFormat(new Date());
            // The bit is cleared before the record is written, so a failed save still leaves the
            // monitor stopped. A second endMonitor without a new start returns false.
            mMonitorFlag &= ~MONITORING;
        }
        // An abort writes nothing and wipes all state. Every other type appends a record, and
        // saveRecord wipes the state only when the write fails.
        if (type == EndMonitorType.ABORT) {
            Logger2.log(TAG, "endMonitor because of abort!!");
            reSet();
            isSuccess = true;
        } else {
            isSuccess = saveRecord(type);
        }
        return isSuccess;
    }

    /**
     * 网络切换到wifi时结束当前监控并重新开始
     */
    public synchronized boolean connectToWifi() {
        boolean isSuccess = false;
        Logger2.log(TAG, "connectToWifi().... ");
        if ((mMonitorFlag & MONITORING) != MONITORING) {
            Logger2.log(TAG, "Monitor not in Monitoring status,return direct!");
            return isSuccess;
        }
        if (bean == null) {
            Logger2.log(TAG, "connectToWifi bean NUllPointerException!");
        } else if (TextUtils.isEmpty(netStatus) || netStatus.equals(WIFI_NETWORK)) {
            Logger2.log(TAG, "connectToWifi:netStatus->" + netStatus);
        } else {
            // The task is kept in a local variable so that the same task is restarted. These
            // nested calls do not deadlock because Java monitors are reentrant. startMonitor reads
            // the network code again, so the new session records the current network.
            DownloadInfo bean1 = bean;
            Logger2.log(TAG, "connectToWifi network from not wifi to wifi!!");
            if (endMonitor(EndMonitorType.TOWIFI)) {
                Logger2.log(TAG, "connectToWifi: endMonitor success!");
                isSuccess = startMonitor(bean1);
            } else {
                Logger2.log(TAG, "connectToWifi: endMonitor fail!");
            }
        }

        return isSuccess;
    }

    /**
     * 保存记录
     *
     * @return true 成功
     */

    private boolean saveRecord(EndMonitorType type) {
        File file = getFile();
        boolean isSuccess = false;
        if (file == null) {
            Logger2.log(TAG, "saveRecord file is null!!");
            return isSuccess;
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return isSuccess;
            }
        }
        // The line written has the form reason@start@end@<bytes>b@<network code>, built from
        // getEndMonitorReason and toString.
        StringBuilder builder = new StringBuilder(getEndMonitorReason(type));
        builder.append("@").append(toString());
        isSuccess = DownloadHelper.appendStringToFile(builder.toString(), file);
        if (isSuccess) {
            Logger2.log(TAG, "save File success:" + builder.toString());
        } else {
            Logger2.log(TAG, "save File fail!!");
            reSet();
        }
        return isSuccess;
    }

    private void reSet() {
        bean = null;
        mMonitorFlag = DEFAULT;
        startTime = "";
        endTime = "";
        block_size = 0;
        netStatus = "";
        perMonitorSize = 0;

    }

    /**
     * 获取监控记录文件
     */
    private File getFile() {
        File file = null;
        if (bean == null) {
            Logger2.log(TAG, "getFile bean is null!");
            return file;
        }
        // The record goes next to the downloaded data. Any exception while resolving or creating
        // the directory is logged and null is returned, and saveRecord then reports failure
        // without writing.
        String savePath = bean.getSaveDir();

        try {
            File dirFile = new File(savePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, FILE_NAME);
        } catch (Exception e) {
            Logger2.log(TAG, "exception :" + e.getMessage());
        }
        return file;
    }

    /**
     * ABORT maps to an empty string here. endMonitor never sends ABORT to saveRecord, though, so
     * it never appears in the file.
     */
    private String getEndMonitorReason(EndMonitorType t) {
        String result = "";
        if (t == EndMonitorType.PAUSE) {
            result = "pause";
        } else if (t == EndMonitorType.SUCCESS) {
            result = "success";
        } else if (t == EndMonitorType.TOWIFI) {
            result = "towifi";
        } else if (t == EndMonitorType.ERROR) {
            result = "error";
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(startTime).append("@").append(endTime).append("@").append(block_size).append("b@").append(netStatus);
        return builder.toString();
    }

}
