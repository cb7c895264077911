/*
 * Writes download events as text records to the "ADD_DOWNLOAD" log router channel, and writes
 * error records to a file in the app log directory. recordDownloadLogSync(Context, ...) builds a
 * bracketed record from the download object, the status code, the account and the network, and for
 * DOWNLOAD_STATUS_ERROR also calls recordDownloadError. recordDownloadLogAsyn runs that work on a
 * JobScheduler2 job. The String overloads let callers log free text or an already-chosen step
 * without a download object, and getStatusStr turns status codes into the words used in the
 * records.
 */
package com.iqiyi.video.download.monitor;

import android.content.Context;

import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.utils.FileHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.log6.LogRouter;

import logging.Logger2;

public class DownloadInfoMonitor {

    public static final String CUBE_ERROR_FILE_NAME = "cubeError.txt";
    public static final String DOWNLOAD_ERROR_CODE_FILE_NAME = "downloadError.txt";
    private static final String DOWNLOAD_LOG = "downloadlog.txt";
    /**
     * 通一格式，保存多种信息在一个文件里面便于查看
     */
    private static final String COMMA = "][";
    private static final String TAG = "DownloadLog";

    /**
     * 下载状态
     */
    public final static int DOWNLOAD_STATUS_START = 0;
    public final static int DOWNLOAD_STATUS_SUCCESS = 1;
    public final static int DOWNLOAD_STATUS_PAUSE = 2;
    /**
     * Negative codes are the delete, lost and error variants; getStatusStr maps each to its own
     * word.
     */
    public final static int DOWNLOAD_STATUS_DELETE = -11;
    public final static int DOWNLOAD_STATUS_LOSE = -12;
    public final static int DOWNLOAD_STATUS_LOSE_CANCEL = -13;
    public final static int DOWNLOAD_STATUS_ERROR = -1;
    public final static int DOWNLOAD_STATUS_LOSE_READD = -14;

    /**
     * log类型
     */
    public enum LogType {
        Info,
        Error,
    }


    /**
     * 记录错误信息
     */
    public static void recordDownloadError(Context context, DownloadObject downloadObject) {

        if (context == null || downloadObject == null) {
            return;
        }
        // The log directory string is concatenated directly with the file name, so it must already
        // end with a path separator.
        String downloadErrorPath = DownloadHelper.getLogDir(context) + DOWNLOAD_ERROR_CODE_FILE_NAME;
        String displayTime = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]").format(new Date());
        // Record shape: "[time]-<res_type>-<id>=<errorCode>#" plus a newline; the same text goes
        // to the error file and to the log router.
        String errorInfo = displayTime + "-" +
                downloadObject.res_type
                + "-" + downloadObject.getId()
                + "=" + downloadObject.errorCode + "#\n";
        Logger2.logAll(TAG, "errorInfo:", errorInfo);
        FileHelper.errorCodeToAccessFile(downloadErrorPath, errorInfo);
        LogRouter.info("ADD_DOWNLOAD", "DownloadLog", errorInfo);
    }


    /**
     * 异步记录下载日志，出错时同时记录错误信息
     */
    public static void recordDownloadLogAsyn(final Context context,
                                             final DownloadObject downloadObject, final int status) {
        try {
            // Runs on a background job named "RecordDownloadLogAsyn"; the parameters are final so
            // the Runnable can capture them.
            JobScheduler2.post(new Runnable() {
                @Override
                public void run() {
                    recordDownloadLogSync(context, downloadObject, status);
                    if (status == DOWNLOAD_STATUS_ERROR) {
                        recordDownloadError(context, downloadObject);
                    }
                }
            }, "RecordDownloadLogAsyn");
        } catch (OutOfMemoryError e) {
            ExceptionHelper.printStackTrace(e);
        }
    }


    /**
     * 记录下载日志，目前带下载：开始、暂停、删除、完成、失败
     */
    public static void recordDownloadLogSync(final Context context,
                                             DownloadObject downloadObject, int status) {
        try {
            // A new SimpleDateFormat is built on each call, so no formatter is shared between
            // threads; the pattern opens the first bracket with millisecond precision.
            SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS");
            String displayTime = sdf.format(System.currentTimeMillis());
            String userId = DownloadModulePassport.getUserId();
            boolean isVip = DownloadModulePassport.isHuangjinVip();
            String netWorkStatus = DownloadHelper.getNetworkStatusStr(context);
            String cubeErrCode = downloadObject.errorCode; //cube错误码
            StringBuilder sb = new StringBuilder();
            // Example record: "[time][traceId:<tvId>][error][app][step:call_cube][cube
            // error,<res_type>,<object vip>,<user vip>,<userId>,<network>,<errorCode>]".
            sb.append(displayTime).append(COMMA)
                    .append("traceId:").append(downloadObject.tvId).append(COMMA);
            sb.append(status == DOWNLOAD_STATUS_ERROR ? "error" : "info").append(COMMA).append("app").append(COMMA);
            String step = "";
            // Fixed comma-separated order: status word, res_type, the object's VIP flag, the
            // user's gold-VIP flag, user id, network string, cube error code.
            String info = getStatusStr(status) + ","
                    + downloadObject.res_type + "," + downloadObject.isVip() + ","
                    + isVip + "," + userId + ","
                    + netWorkStatus + "," + cubeErrCode;
            // Start, pause, success and error become step "call_cube" with a "cube " prefix on
            // info; delete and the three lost variants become "delete_dltask"; any other code
            // leaves step empty.
            if (status == DOWNLOAD_STATUS_START || status == DOWNLOAD_STATUS_PAUSE
                    || status == DOWNLOAD_STATUS_SUCCESS || status == DOWNLOAD_STATUS_ERROR) {
                step = "call_cube";
                info = "cube " + info;
            } else if (status == DOWNLOAD_STATUS_DELETE || status == DOWNLOAD_STATUS_LOSE_CANCEL
                    || status == DOWNLOAD_STATUS_LOSE_READD || status == DOWNLOAD_STATUS_LOSE) {
                step = "delete_dltask";
            }
            sb.append("step:").append(step).append(COMMA);
            sb.append(info).append("]\n");
            LogRouter.info("ADD_DOWNLOAD", "DownloadLog", sb.toString());

            // 记录错误信息
            if (status == DOWNLOAD_STATUS_ERROR) {
                recordDownloadError(context, downloadObject);
            }

        } catch (IllegalArgumentException e) {
            ExceptionHelper.printStackTrace(e);
        }
    }


    /**
     * 记录一条带时间的下载日志
     */
    public static void recordDownloadLogSync(String info) {
        // Unlike the other overloads there are no milliseconds, and the record is not closed with
        // "]".
        SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss");
        String displayTime = sdf.format(System.currentTimeMillis());
        LogRouter.info("ADD_DOWNLOAD", "DownloadLog", displayTime + COMMA + info + "\n");
    }


    /**
     * 记录下载日志，目前带下载：开始、暂停、删除、完成、失败
     */
    public static void recordDownloadLogSync(LogType logType, String tvid, String step, String info) {

        SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS");
        String displayTime = sdf.format(System.currentTimeMillis());

        StringBuilder sb = new StringBuilder();
        sb.append(displayTime).append(COMMA)
                .append("traceId:").append(tvid).append(COMMA);
        // Any value other than LogType.Info, null included, is written as "error".
        sb.append(logType == LogType.Info ? "info" : "error").append(COMMA).append("app").append(COMMA);
        sb.append("step:").append(step).append(COMMA);
        sb.append(info).append("]\n");

        LogRouter.info("ADD_DOWNLOAD", "DownloadLog", sb.toString());
    }

    /**
     * 下载状态
     */
    public static String getStatusStr(int status) {
        // Codes outside the listed constants fall to "exception"; for example 5 gives "exception".
        String statusStr = "exception";
        switch (status) {
            case DOWNLOAD_STATUS_START:
                statusStr = "start";
                break;
            case DOWNLOAD_STATUS_PAUSE:
                statusStr = "pause";
                break;
            case DOWNLOAD_STATUS_SUCCESS:
                statusStr = "success";
                break;
            case DOWNLOAD_STATUS_DELETE:
                statusStr = "delete";
                break;
            case DOWNLOAD_STATUS_LOSE:
                statusStr = "lose";
                break;
            case DOWNLOAD_STATUS_LOSE_CANCEL:
                statusStr = "lose_cancel";
                break;
            case DOWNLOAD_STATUS_LOSE_READD:
                statusStr = "lose_readd";
                break;
            case DOWNLOAD_STATUS_ERROR:
                statusStr = "error";
                break;
            default:
                statusStr = "exception";
        }
        return statusStr;
    }

}
