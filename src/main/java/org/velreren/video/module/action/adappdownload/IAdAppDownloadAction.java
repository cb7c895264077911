/*
 * Assigns each ad-app download action its own int id, all distinct, within 0x1001–0x1019;
 * 0x1012–0x1017 are unused, and declaration order does not follow value.
 */
package org.velreren.video.module.action.adappdownload;

import keep.KeepAnnotation;

@KeepAnnotation
public class IAdAppDownloadAction {
    /**
     * 开始下载任务
     */
    public static final int ACTION_ADAPP_DOWNLOAD_START_TASK = 0x1001;

    public static final int ACTION_ADAPP_DOWNLOAD_PAUSE_TASK = 0x1002;

    /**
     * 取消任务
     */
    public static final int ACTION_ADAPP_DOWNLOAD_DELETE_TASK = 0x1004;

    public static final int ACTION_ADAPP_DOWNLOAD_RESUME_TASK = 0x1003;

    /**
     * 获取全部信息
     */
    public static final int ACTION_ADAPP_GET_ALLDATA_LIST = 0x1006;

    /**
     * 安装APK
     */
    public static final int ACTION_ADAPP_INSTALL = 0x1005;

    /**
     * 获取下载信息
     */
    public static final int ACTION_ADAPP_GET_DATA = 0x1007;

    /**
     * The _NEW register and unregister ids further down are these two plus 0x10, so 0x1008 gives
     * 0x1018 and 0x1009 gives 0x1019.
     */
    public static final int ACTION_ADAPP_DOWNLOAD_REGISTER_CALLBACK = 0x1008;

    public static final int ACTION_ADAPP_DOWNLOAD_UNRIGISTER_CALLBACK = 0x1009;


    public static final int ACTION_ADAPP_DOWNLOAD_REGISTER_CALLBACK_NEW = 0x1018;

    public static final int ACTION_ADAPP_DOWNLOAD_UNRIGISTER_CALLBACK_NEW = 0x1019;

    /**
     * IAdAppDownloadSameProcess binds startDownloadTask to this id and resumeDownloadTask to the
     * next one, 0x100B, both as SEND methods, while START_TASK and RESUME_TASK above keep 0x1001
     * and 0x1003.
     */
    public static final int ACTION_ADAPP_DOWNLOAD_START_TASK_WITH_MOBILE_HINT = 0x100A;

    public static final int ACTION_ADAPP_DOWNLOAD_RESUME_TASK_WITH_MOBILE_HINT = 0x100B;


    public static final int ACTION_ADAPP_DOWNLOAD_UPDATE_DATA = 0x100C;


    public static final int ACTION_ADAPP_DOWNLOAD_UPDATE_ALLDATA = 0x100D;


    //进度提示条透明框使用
    public static final int ACTION_ADAPP_START_DOWNLOAD_WITH_TRANSPARENT_ACTIVITY = 0x100E;

    /**
     * The start and resume ids for the transparent activity sit side by side at 0x100E and 0x100F,
     * and the mobile set/get pair follows at 0x1010 and 0x1011.
     */
    public static final int ACTION_ADAPP_RESUME_DOWNLOAD_WITH_TRANSPARENT_ACTIVITY = 0x100F;
    public static final int ACTION_SET_MOBILE = 0x1010;
    public static final int ACTION_GET_MOBILE = 0x1011;

}
