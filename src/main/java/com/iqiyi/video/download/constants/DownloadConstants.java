/*
 * Holds shared keys for download status-change kinds, callback message codes and preference names,
 * plus three process-wide visibility flags for download views. The flags are volatile static
 * fields that are read and written only through their paired getters and setters. Each of those
 * methods locks the class object, so a setter's write is seen by any later getter on any thread.
 */
package com.iqiyi.video.download.constants;

public class DownloadConstants {
    /**
     * Update kinds for status-change notifications: status is 0, progress is 1 and a whole-object
     * update is 2.
     */
    public static final int DOWNLOAD_STATUS_CHANGED_TYPE_PROGRESS = 1;
    public static final int DOWNLOAD_STATUS_CHANGED_TYPE_STATUS = 0;
    public static final int DOWNLOAD_STATUS_CHANGED_TYPE_UPDATE_OBJECT = 2;
    public static final String FLAG_STOP_DOWNLOAD_SERVICE = "FLAG_STOP_DOWNLOAD_SERVICE";
    public static final String KEY_DOWNLOADING = "downloading";
    public static final String KEY_FAILED = "fail";
    public static final String KEY_FINISHED = "done";
    public static final String KEY_PAUSED = "pause";
    public static final int MSG_DOWNLOAD_CALLBACK_ON_ADDSUCCESS = 205;
    public static final int MSG_DOWNLOAD_CALLBACK_ON_PAUSE_ALL = 210;
    public static final int MSG_DOWNLOAD_CALLBACK_ON_PREPARE = 209;
    public static final int MSG_DOWNLOAD_CALLBACK_ON_SDCARD_FULL = 208;
    public static final int MSG_DOWNLOAD_CALLBACK_ON_VIDEO_SIZE_CHANGE = 211;
    public static final String SP_KEY_DOWNLOAD_PARALLE_NUM = "SP_KEY_DOWNLOAD_PARALLE_NUM";
    public static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * All three flags start false and change only through their setters.
     */
    private static volatile boolean downloadCenterVisible = false;
    private static volatile boolean downloadViewVisible = false;
    private static volatile boolean myMainViewVisible = false;

    /**
     * The static synchronized modifier and the inner block take the same class monitor, and that
     * lock is reentrant. A read therefore never overlaps a write made by the matching setter.
     */
    public static synchronized boolean isDownloadCenterVisible() {
        boolean z;
        synchronized (DownloadConstants.class)
        {
            z = downloadCenterVisible;
        }
        return z;
    }

    public static synchronized boolean isDownloadViewVisible()
    {
        boolean flag;
        synchronized (DownloadConstants.class)
        {
            flag = downloadViewVisible;
        }
        return flag;
    }

    public static synchronized boolean isMyMainViewVisible()
    {
        boolean flag;
        synchronized (DownloadConstants.class)
        {
            flag = myMainViewVisible;
        }
        return flag;
    }

    /**
     * The setters hold the same class lock as the getters, so a flag read after this returns sees
     * the new value.
     */
    public static synchronized void setDownloadCenterVisible(boolean flag)
    {
        synchronized (DownloadConstants.class)
        {
            downloadCenterVisible = flag;
        }
    }

    public static synchronized void setDownloadViewVisible(boolean flag)
    {
        synchronized (DownloadConstants.class)
        {
            downloadViewVisible = flag;
        }
    }

    public static synchronized void setMyMainViewVisible(boolean flag)
    {
        synchronized (DownloadConstants.class)
        {
            myMainViewVisible = flag;
        }
    }
}
