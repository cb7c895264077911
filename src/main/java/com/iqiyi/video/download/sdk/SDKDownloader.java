/*
 * SDK entry point for download control. init flags the caller as the SDK and binds the remote
 * download service through DrameNiaCenter. Each command method then builds a DownloadExBean, with
 * an action code or a DownloadMessageBuilder message, and sends it through DrameNiaCenter. Query
 * methods instead read data synchronously from ModuleManager's download module, or from
 * DownloadQueryBiz for finished items. UI updates come back through the DownloadHandler passed to
 * setDownloadUIHandler, and exit unbinds the service using the activity stored by init.
 */
package com.iqiyi.video.download.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.video.download.biz.DownloadQueryBiz;
import com.iqiyi.video.download.http.IfaceGetAlbumLightTask;
import com.iqiyi.video.download.ipc.DrameNiaCenter;
import com.iqiyi.video.download.message.DownloadMessageBuilder;
import com.iqiyi.video.download.module.DownloadVideoHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import logging.AppLogger;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.context.QyContext;

/**
 * SDK下载接口
 */

public class SDKDownloader {

    private static final String TAG = "SDKDownloader";

    /**
     * Set only by init and used by exit to unbind, so exit before init passes null.
     */
    private Activity mActivity;

    /**
     * 用于获取播放页详情数据
     */
    private IfaceGetAlbumLightTask mAlbumTask = new IfaceGetAlbumLightTask();

    /**
     * 单例:内部类单例模式(需要延迟加载)
     */
    private static class SingleHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization makes that creation happen once across threads.
         */
        static SDKDownloader instance = new SDKDownloader();
    }

    private SDKDownloader() {
    }

    public static SDKDownloader getInstance() {
        if (SingleHolder.instance == null) {
            SingleHolder.instance = new SDKDownloader();
        }
        return SingleHolder.instance;
    }

    /**
     * 初始化.在调用其他接口之前，需要先调用该方法
     *
     * @param activity 上下文
     */
    public void init(Activity activity) {
        // The from-SDK flag is set before the service is bound, so it is already in place when the
        // binding starts.
        mActivity = activity;
        //标记来自SDK
        DrameNiaCenter.getInstance().setFromSDK(true);
        //初始化ipc
        DrameNiaCenter.getInstance().bindRemoteDownloadService(activity, false, null);
    }

    /**
     * 退出
     */
    public void exit() {
        DownloadVideoHelper.unbindDownloadService(mActivity);
    }

    /**
     * 设置主界面UI变化后的回调
     */
    public void setDownloadUIHandler(DownloadHandler handler) {
        AppLogger.log("VideoUIHandler", (Object) "SDKDownloader>>setVideoUIHandler");
        // The handler receives the service's update messages, which DownloadHandler.handleMessage
        // sends on by what code.
        DownloadVideoHelper.setVideoUIHandler((handler));
    }

    /**
     * 添加一条下载任务
     *
     * @param albumId   专辑id
     * @param tvId      视频id
     * @param imgUrl    视频封面
     * @param videoType 视频类型
     * @param videoName 视频名称
     * @param videoDes  视频子标题
     * @param bitRate   视频清晰度
     * @param uid       视频相关联的uid
     * @param dfsKey    dfsKey
     */
    public void addDownloadTask(String albumId, String tvId, String imgUrl, int videoType, String videoName, String videoDes, int bitRate, String uid, String dfsKey) {
        //构造下载参数
        ParamBean paramBean = new ParamBean();
        // The service reads the bean by position (VideoMessageProcesser.addDownloadTaskFromSDK):
        // a album, b tv, c image, d name, e subtitle, f flag (video type), j rate type. uid and
        // dfsKey have no slot there.
        paramBean.a = albumId;
        paramBean.b = tvId;
        paramBean.c = imgUrl;
        paramBean.d = videoName;
        paramBean.f = videoType;
        paramBean.e = videoDes;
        paramBean.j = bitRate;

        //构造消息并发送：UI进程-->下载服务
        DownloadExBean message = DownloadMessageBuilder.buildSDKAddDownloadTaskMessage(paramBean);
        // The add request is sent asynchronously; no result comes back from this method, and
        // progress arrives through the UI handler.
        DrameNiaCenter.getInstance().sendMessage(message);
    }

    /**
     * 添加一条下载任务
     *
     * @param albumId       专辑id
     * @param tvId          视频id
     * @param imgUrl        视频封面
     * @param videoName     视频名称
     * @param videoSubTitle 视频子标题
     * @param maxBitRate    视频清晰度
     */
    public void addDownloadTask(String albumId, String tvId, String imgUrl, String videoName, String videoSubTitle, int maxBitRate) {
        // Fills the full overload with videoType 0 and empty uid and dfsKey, which the full
        // overload does not put in the bean anyway.
        addDownloadTask(albumId, tvId, imgUrl, 0, videoName, videoSubTitle, maxBitRate, "", "");
    }

    /**
     * 添加一条下载任务
     * 清晰度默认为0
     */
    public void addDownloadTask(String albumId, String tvId, String imgUrl, String videoName, String videoSubTitle) {
        // Rate 0 passes through the six-argument overload to the full one, so the final bean has f
        // = 0 and j = 0.
        addDownloadTask(albumId, tvId, imgUrl, videoName, videoSubTitle, 0);
    }

    /**
     * 该方法已过期，添加一条下载任务，该方法是通过tvId获取album,然后从中筛选一些信息
     */
    @Deprecated
    public void addDownloadTask(String tvId) {
        //添加物料相关信息--专辑信息
        mAlbumTask.todo(QyContext.getAppContext(), "", new IDataTask.AbsOnAnyTimeCallBack() {
            @Override
            public void onPostExecuteCallBack(Object... params) {
                // params[0] holds the album response as JSON text. For example
                // {"play_aid":"A","play_tvid":"T","video":{"_n":"N"}} leads to
                // addDownloadTask("A","T","","N",""), because a missing subtitle or image falls
                // back to "".
                if (params.length > 0) {
                    try {
                        AppLogger.logDebug(TAG, "v_player:", params[0]);
                        JSONObject json = new JSONObject(params[0].toString());
                        String albumId = json.optString("play_aid", "");
                        String vid = json.optString("play_tvid", "");
                        JSONObject jsonObject = json.optJSONObject("video");
                        String albumName = "";
                        String desc = "";
                        String imgUrl = "";
                        if (jsonObject != null) {
                            albumName = jsonObject.optString("_n", "");
                            desc = jsonObject.optString("subtitle", "");
                            imgUrl = jsonObject.optString("_img", "");
                        }

                        // No task is added unless both ids are present; a missing "video" object
                        // only leaves name, subtitle and image empty.
                        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(vid)) {
                            addDownloadTask(albumId, vid, imgUrl, albumName, desc);
                        }

                    } catch (JSONException e) {
                        // 解析失败时忽略
                    }
                }
            }

            // A network failure is only logged; no task is added and the caller is not told.
            @Override
            public void onNetWorkException(Object... params) {
                super.onNetWorkException(params);
                AppLogger.logInfo(TAG, "v_player:onNetWorkException");
            }
        }, "", "", 3, "1,2,3", tvId);
    }


    /**
     * 开始或暂停下载任务
     */
    public void startOrPauseDownloadTask(DownloadObject downloadObject) {
        DownloadExBean message = DownloadMessageBuilder.buildStartOrPauseTaskMessage(downloadObject);
        DrameNiaCenter.getInstance().sendMessage(message);
    }

    /**
     * 停止所有下载任务
     */
    public void stopAllRunningAndWaitingDownloadTask() {
        DownloadExBean message = DownloadMessageBuilder.buildStopALLRunningAndWaitMessage();
        DrameNiaCenter.getInstance().sendMessage(message);
    }

    /**
     * 开始等待中的下载任务
     */
    public void startAllWaitingDownloadTask() {
        DownloadExBean message = DownloadMessageBuilder.buildStartAllWaitMessage();
        DrameNiaCenter.getInstance().sendMessage(message);
    }

    /**
     * 开始所有下载任务
     */
    public void startDownloadTask() {
        // Uses the same action code as the single-task overload below but leaves mVideoObj unset;
        // the two requests differ only in that field.
        DownloadExBean exBean = new DownloadExBean(82);
        DrameNiaCenter.getInstance().sendMessage(exBean);
    }

    /**
     * 开始一个下载任务
     */
    public void startDownloadTask(DownloadObject downloadObject) {
        DownloadExBean exBean = new DownloadExBean(82);
        exBean.mVideoObj = downloadObject;
        DrameNiaCenter.getInstance().sendMessage(exBean);
    }

    /**
     * 暂停下载
     */
    public void pauseDownloadTask() {
        // No task object is attached, so the request is not tied to a particular task.
        DownloadExBean exBean = new DownloadExBean(83);
        DrameNiaCenter.getInstance().sendMessage(exBean);
    }

    /**
     * 删除一个或多个下载任务
     */
    public void removeDownloadTask(List<DownloadObject> list) {
        // Removal and clearAllDownloadTask share action code 81 and differ only in whether
        // mVideoList is set.
        DownloadExBean exBean = new DownloadExBean(81);
        exBean.mVideoList = list;
        DrameNiaCenter.getInstance().sendMessage(exBean);
    }

    /**
     * 清空所有下载任务
     */
    public void clearAllDownloadTask() {
        DownloadExBean exBean = new DownloadExBean(81);
        DrameNiaCenter.getInstance().sendMessage(exBean);
    }

    /**
     * 获取未完成下载任务
     *
     * @return 未完成的下载任务列表，数据封装在DownloadObject中
     */
    @SuppressWarnings("unchecked")
    public List<DownloadObject> getUnFinishedDownloadList() {
        // Starts as an empty list, so callers get an empty result rather than null when the module
        // returns null or a non-List. The cast does not check element types.
        List<DownloadObject> list = new ArrayList<>(1);

        DownloadExBean exBean = new DownloadExBean(98);
        Object object = ModuleManager.getInstance().getDownloadModule().getDataFromModule(exBean);
        if (object != null && object instanceof List) {
            list = (List<DownloadObject>) object;
        }

        return list;
    }

    /**
     * 获取已完成下载任务
     *
     * @return 已完成的下载任务列表，数据封装在DownloadObject中
     */
    public List<DownloadObject> getFinishedDownloadList() {
        // Finished items come from DownloadQueryBiz directly, not from the download module the
        // other two queries use.
        return DownloadQueryBiz.getFinishedVideoList();
    }

    /**
     * 获取所有下载任务
     *
     * @return 所有下载任务列表，数据封装在DownloadObject中
     */
    @SuppressWarnings("unchecked")
    public List<DownloadObject> getAllDownloadList() {
        List<DownloadObject> list = new ArrayList<>(1);

        // Same pattern as getUnFinishedDownloadList, with action code 96 instead of 98.
        DownloadExBean exBean = new DownloadExBean(96);
        Object object = ModuleManager.getInstance().getDownloadModule().getDataFromModule(exBean);
        if (object != null && object instanceof List) {
            list = (List<DownloadObject>) object;
        }

        return list;
    }
}
