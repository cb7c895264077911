/*
 * Collects the download feature's constants: preference keys, broadcast actions, Handler message
 * codes and status codes. It also holds a few switches. The clean-tips switch is saved through
 * SharedPreferencesFactory and is read back against a default. The offline auth switch, the auth
 * type, offline-center visibility and the main-activity flag live only in static fields. They are
 * read and written through synchronized static methods that share the class lock, and they reset
 * when the process restarts.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;

import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DownloadConstance {

    public static final String KEY_SETTING_CLEAN_DOWNLOAD = "KEY_SETTING_CLEAN_DOWNLOAD";
    public static final String VALUE_SETTING_CLEAN_DOWNLOAD_OPEN = "1";
    public static final String SP_KEY_READER_HAS_RECORD = "SP_KEY_READER_HAS_RECORD";
    public static final String SP_KEY_COMIC_HAS_RECORD = "SP_KEY_COMIC_HAS_RECORD";
    public static final int MAX_READER_RECORD = 20;

    public static final String ACTION_EPISODE_POP_DISMISS = "ACTION_EPISODE_POP_DISMISS";

    public static final String COMIC_REDDOT_ACTION = "com.velreren.video.comic.reddot";
    public static final String KEY_REDDOT = "red_dot_show";
    public static final String SP_MY_MAIN_DOWNLOAD_REDDOT = "MyMainDownloadRedDot";

    /**
     * 我的下载小红点记录
     */
    public static final String SP_COMIC_DOWNLOAD_CENTER_REDDOT_KEY = "SP_COMIC_DOWNLOAD_CENTER_REDDOT_KEY";
    public static final String SP_COMIC_MY_MAIN_REDDOT_KEY = "SP_COMIC_MY_MAIN_REDDOT_KEY";

    public static final String KEY_SUB_FROM_TYPE = "from_sub_type";


    /**
     * 下载状态为 失败：网络错误
     */
    public static final int DOWNLOAD_NETWORK_ERROR = -1;
    /**
     * 下载状态为 不能下载,台网放限制
     */
    public static final int DOWNLOAD_FORBIDDEN = 0;
    /**
     * 下载状态为 可以下载
     */
    public static final int DOWNLOAD_OK = 1;

    /**
     * 显示缓存弹窗，用于区别入口，解决传送页面右上角下载缓存图标可以下载问题；
     */
    public static final String SHOW_DIALOG_FROM_LOCATION_INDEX = "PhoneIndexUINew->onresume";

    /**离线缓存跳转离线弹窗的方式**/
    public static final String OFFLINE_DOWNLOAD_LOCAL = "local";
    public static final String OFFLINE_DOWNLOAD_SDCARD = "sdcard";

    /**
     * 主线程Handler事件
     **/
    public static final int MSG_SHOW_CONTINUE_DIALOG = 30;
    public static final int MSG_SHOW_TRAFFIC_CONTINUE_DIALOG = 31;
    /**
     * The message codes are not in order. A new code has to avoid 4, 5, 6, 30, 31 and 1010 so that
     * one Handler can still tell the messages apart.
     */
    public static final int MSG_SHOW_OFFLINE_DIALOG = 4;
    public static final int MSG_DOWNLOAD_SINGLE_REFRESH = 5;
    public static final int MSG_DOWNLOAD_DATA_SET_CHANGED = 6;
    public static final int MSG_REFRESH_COMIC_REDDOT = 1010;

    /**
     * Because the default is 1, enableDownloadCleanTips returns true until some other value is
     * stored.
     */
    public static final int DEFAULT_DL_CLEAN_TIPS = 1;

    /**
     * 传送模块
     */
    public static final String BROADCAST_ACTION_CONNECT = "com.velreren.video.usb.connect.new";
    public static final String BROADCAST_ACTION_TRANSFER_OLD = "com.iqiyi.client.usb.transfer";
    public static final String BROADCAST_ACTION_SEND_MESSAGE = "com.velreren.video.usb.sendmsg.new";
    public static final String BROADCAST_ACTION_SEND_FILE = "com.velreren.video.usb.sendfile.new";
    public static final String BROADCAST_ACTION_SEND_ALL_FILE_BEGIN = "com.velreren.video.usb.send_all_file_begin.new";
    public static final String BROADCAST_ACTION_SEND_ALL_FILE_END = "com.velreren.video.usb.send_all_file_end.new";

    public static final String SUB_FROM_TYPE_TRANSFER = "3";//传送
    public static final String SUB_FROM_TYPE_LOCAL = "4";

    public interface PresetCallback {
        /**
         * Receives a single boolean named open; no implementation is shown here.
         */
        public void callbackPreset(boolean open);
    }

    /**
     * download data
     */
    public static final String ROOT_FILE_PATH = "/";


    /**
     * 是否开放视频下第三步
     */
    @Deprecated
    public static boolean enableDownloadMMV2() {
        // Returns true whatever the state, so a caller that checks it always takes the enabled
        // path.
        return true;
    }

    public static void setOpenDownloadCleanTips(Context context, int open) {
        DebugLog.log("DownloadConstance", "setOpenDownloadCleanTips:", open);
        // Any int is stored, but enableDownloadCleanTips treats only 1 as on; for example, setting
        // 2 reads back as off.
        SharedPreferencesFactory.set(context, "DL_CLEAN_TIPS", open);
    }

    public static boolean enableDownloadCleanTips(Context context) {
        return SharedPreferencesFactory.get(context, "DL_CLEAN_TIPS", DEFAULT_DL_CLEAN_TIPS) == 1;
    }

    //此变量表示MainActivity是否已经创建过了
    private static boolean mainActivityExist = false;

    //缓存离线开关
    private static int offlineAuthSwitch = 0;
    /**
     * The getter and setter lock on the class, so a value written on one thread is seen by a
     * reader on another.
     */
    public static synchronized int getOfflineAuthSwitch ()
    {
        return  offlineAuthSwitch;
    }

    public static synchronized void setOfflineAuthSwitch(int iswitch){
        offlineAuthSwitch = iswitch;
    }

    //离线缓冲鉴权类型
    private static int offlineAuthType =  1;
    /**
     * Returns 1 until setOfflineAuthType stores another value.
     */
    public static synchronized int getOfflineAuthType() {
        return offlineAuthType;
    }

    public static synchronized void setOfflineAuthType(int iAuthType) {
        offlineAuthType = iAuthType;
    }

    //进入离线中心开关，是否已经进过离线中心了
    private static boolean offlineCenterVisible = false;
    /**
     * Starts false in each process and changes only through setOfflineCenterVisiblility.
     */
    public static synchronized boolean isOfflineCenterVisible(){
        return offlineCenterVisible;
    }
    public static synchronized void setOfflineCenterVisiblility( boolean visible){
        offlineCenterVisible = visible;
    }

    /**
     * Starts false in each process and changes only through setMainActivityExist.
     */
    public static synchronized boolean isMainActivityExist(){
        return mainActivityExist;
    }

    public static synchronized void setMainActivityExist(boolean exist){
        mainActivityExist = exist;
    }
}
