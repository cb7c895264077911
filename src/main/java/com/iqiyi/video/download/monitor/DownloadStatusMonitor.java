/*
 * Keeps a single shared monitor that follows one download task at a time and appends a short
 * summary for each monitored stretch. startMonitor records the task, its completed size, the start
 * time and the network code, then sets a monitoring bit. endMonitor works out the bytes completed
 * since the start, stamps the end time, clears the bit, and either resets everything for ABORT or
 * appends "reason@start@end@bytesb@net" to monitor.log in the task's save directory. connectToWifi
 * ends and restarts a stretch when the network recorded at start was not wifi, and the public
 * methods share the instance lock.
 */
package com.iqiyi.video.download.monitor;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.DateFormatUtil;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadInfo;

import app.network4.NetworkTypeUtils;

import logging.Logger2;

/**
 * 下载速度统计类 情境：当用户设置，非wifi情况下不能下载的时候，下载过程中，要切换到非下载情况下，
 * 需要先停止监视下载速度，直到切换到下载情况下,需要start监视下载速度 注：此监视类是一个单例，所以在切换过程中需要不断停止和开始
 */

public class DownloadStatusMonitor {


    public static final String FILE_NAME = "monitor.log";

    /**
     * Task currently or last monitored; a successful save leaves it set with the monitoring bit
     * cleared, and only reSet makes it null.
     */
    private DownloadInfo bean;

    public static final String TAG = "DownloadMonitor";
    private String startTime;
    private String endTime;
    private long block_size; // 这次下载共下载完成的文件byte量
    private String netStatus;

    /**
     * 只是一次调用的统计记录，主要记录在暂停状态。每次perMonitorSize记录当前的下载byte数目
     */
    private long perMonitorSize = 0l;

    /**
     * Network code for wifi; connectToWifi compares netStatus with the literal "1", which has the
     * same value.
     */
    public final static String WIFI_NETWORK = "1";

    /**
     * ABORT ends a stretch without writing anything; the other four are written to the file with
     * their reason word.
     */
    public static enum EndMonitorType {
        PAUSE,
        SUCCESS,
        TOWIFI,
        ABORT,
        ERROR,//下载失败时输出日志
    }

    private static final int DEFAULT = 0;
    private static final int SHIFT = 30;
    /**
     * Bit 30 (1073741824); it is the only bit this class sets or tests.
     */
    private static final int MONITORING = 1 << SHIFT; // 是否正在监视状态
    private int mMonitorFlag = DEFAULT;

    private static DownloadStatusMonitor mInstance;

    /**
     * Lazily created under the class lock; the monitoring methods then lock the instance itself.
     */
    public static synchronized DownloadStatusMonitor getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadStatusMonitor();
        }
        return mInstance;
    }

    /**
     * ABORT falls through to "", but endMonitor resets before saving on ABORT, so that value is
     * never written.
     */
    private String getEndMonitorReason(EndMonitorType type) {
        if (type == EndMonitorType.PAUSE) {
            return "pause";
        } else if (type == EndMonitorType.SUCCESS) {
            return "success";
        } else if (type == EndMonitorType.TOWIFI) {
            return "towifi";
        } else if (type == EndMonitorType.ERROR) {
            return "error";
        }
        return "";
    }

    /**
     * Clears the task, the times, the counters and the monitoring bit, so the next startMonitor
     * begins from nothing.
     */
    private void reSet() {
        bean = null;
        mMonitorFlag = DEFAULT;
        startTime = "";
        endTime = "";
        block_size = 0;
        netStatus = "";
        perMonitorSize = 0;
    }

    private File getFile() {
        if (bean == null) {
            Logger2.log(TAG, "getFile bean is null!");
            return null;
        }
        // The log file lives in the task's own save directory, which is created when missing; a
        // SecurityException gives null.
        String dir = bean.getSaveDir();
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, FILE_NAME);
            return file;
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return null;
    }

    /**
     * 链接成功后，网络进行切换 -> 调用endMonitor，记录当时的情况 ->
     * 需要切换任务，重新进行任务切换，然后调用StartMonitor，再次记录此时的情况
     */
    public synchronized boolean connectToWifi() {
        Logger2.log(TAG, "connectToWifi().... ");
        // Only an active stretch can be restarted; otherwise nothing changes and false is
        // returned.
        if ((mMonitorFlag & MONITORING) != MONITORING) {
            Logger2.log(TAG, "Monitor not in Monitoring status,return direct!");
            return false;
        }
        if (bean == null) {
            Logger2.log(TAG, "connectToWifi bean NUll PointerException!");
            return false;
        }
        String wifiStatus = netStatus;
        // An empty code or "1" means the stretch already started on wifi, so nothing happens; any
        // other code, for example "2", ends the stretch as TOWIFI and starts a new one.
        if (!TextUtils.isEmpty(wifiStatus) && !wifiStatus.equals("1")) {// 非wifi->wifi
            // Kept aside because a failed save inside endMonitor calls reSet, which sets bean to
            // null.
            DownloadInfo temp = bean;
            Logger2.log(TAG, "connectToWifi network from not wifi to wifi!!");
            // 先停在原来的上面
            if (endMonitor(EndMonitorType.TOWIFI)) {
                Logger2.log(TAG, "connectToWifi: endMonitor success!");
            } else {
                Logger2.log(TAG, "connectToWifi: endMonitor fail!");
                return false;
            }
            // 然后再重新开始
            return startMonitor(temp);
        } else {
            Logger2.logAll(TAG, "connectToWifi:netStatus->", netStatus);
        }
        return false;
    }

    /**
     * 结束统计，根据参数 status 是否继续统计，
     */
    public synchronized boolean endMonitor(EndMonitorType status) {
        Logger2.log(TAG, "endMonitor().... ");
        if (bean == null) {
            Logger2.log(TAG, "end Monitor NullPointException!");
            return false;
        } else {
            Logger2.logAll(TAG, "endMonitor and bean id:", bean.getId());
        }
        // 1. 首先判断是否开始监视了，
        // 是，就接着统计
        // 否，需要提示用户先调用startMinitor()
        if ((mMonitorFlag & MONITORING) != MONITORING) {
            Logger2.log(
                    TAG,
                    "endMonitor->this DownloadMonitor is not start monitoring,you need start first!");
            return false;
        }
        // Bytes done in this stretch: complete size 5000 at start and 12000 now gives 7000.
        block_size = bean.getCompleteSize() - perMonitorSize; // 标记从启动过程到结束过程，这个任务完成了多少byte
        endTime = DateFormatUtil.getStringByFormat(new Date());
        // 2. 停止当前的监测过程，swtich 结束标志位，不允许再次调用endMonitor
        mMonitorFlag &= ~MONITORING;

        // 3. 传入参数为 abort，直接重置数据，并返回true
        if (status == EndMonitorType.ABORT) {
            Logger2.log(TAG, "endMonitor because of abort!!");
            // Abort discards the stretch, so no record is written.
            reSet();// 释放资源，重设参数
            return true;
        }

        // 4. 正常结束统计过程，进行持久化保存
        return saveRecord(status);
    }

    public synchronized boolean startMonitor(DownloadInfo object) {
        Logger2.log(TAG, "startMonitor()...");
        if (object == null) {
            Logger2.log(TAG, "startMonitor NullPointException!!!");
            return false;
        } else {
            Logger2.logAll(TAG, "startMonitor bean id:", object.getId());
        }
        // 1. 首先判断上一个是否停止持久化调用了
        // 是，停止，且停止后，新的对象不是当前调用的对象，重新赋值，启动监视状态
        // 否，停止，且停止后，新的对象是当前调用对象，提示用户重新设置对象继续监听
        // 2. 首先判断上一个对象是否停止监测，
        // 是，停止，调用endMonitor(),重新激活监测标志，并进行两个对象置换，启动监视状态
        // 否，提示用户 端口监测，再监测
        if ((mMonitorFlag & MONITORING) == MONITORING) {

            // bean is non-null here because startMonitor sets it before setting the bit; the same
            // task id cannot be started twice, while a different id first closes the old stretch
            // as PAUSE, which writes its record.
            if (bean.getId().equals(object.getId())) {
                // 提示用户 同一对象，对象已经处于监视状态
                Logger2.log(TAG,
                        "this DownloadMonitor is monitoring status! can't start again!");
                return false;
            } else {
                Logger2.log(TAG, "DownloadMonitor start a new monitor so need end lastMonitor!!");
                // 提示用户 非同一对象，需要结束当前的监视状态，进行新对象监测
                endMonitor(EndMonitorType.PAUSE);
            }

        }

        // 2. 准备监视状态所需要的资源
        bean = object;
        // Baseline that endMonitor subtracts from the completed size to get block_size.
        perMonitorSize = object.getCompleteSize();
        // 记下当前的下载状态
        startTime = DateFormatUtil.getStringByFormat(new Date());
        // Network code at start; connectToWifi later compares it with "1" to decide whether to
        // restart.
        netStatus = NetworkTypeUtils.getNetworkTypeCode(QyContext
                .getAppContext());

        // 3. 启动监视状态
        mMonitorFlag |= MONITORING;
        return true;
    }

    private boolean saveRecord(EndMonitorType type) {

        File file = getFile();
        if (file == null) {
            Logger2.log(TAG, "saveRecord file is null!!");
            return false;
        }
        if (!file.exists()) {
            try {
                boolean success = file.createNewFile();
                Logger2.logAll(TAG, file.getAbsolutePath(), " create file:", success);
            } catch (IOException e) {
                ExceptionHelper.printStackTrace(e);
                return false;
            }
        }
        // Example line: "pause@<start>@<end>@7000b@1", the reason followed by toString().
        StringBuilder sb = new StringBuilder(getEndMonitorReason(type)).append("@");
        sb.append(toString());
        boolean saveSuccess = DownloadHelper.appendStringToFile(sb.toString(), file);
        // On success the fields stay as they are with the bit already cleared; on failure
        // everything is reset.
        if (saveSuccess) {
            Logger2.logAll(TAG, "save File success:", sb.toString());
            return true;
        } else {
            Logger2.log(TAG, "save File fail!!");
            reSet();
            return false;
        }

    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Body of each saved record; block_size carries a "b" suffix and netStatus is the code
        // captured at start.
        result.append(startTime).append("@").append(endTime).append("@")
                .append(block_size).append("b@").append(netStatus);
        return result.toString();
    }

}
