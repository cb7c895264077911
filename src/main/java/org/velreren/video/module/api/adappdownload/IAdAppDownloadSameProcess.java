package org.velreren.video.module.api.adappdownload;

import android.app.Activity;

import keep.KeepAnnotation;

import org.velreren.android.corejar.model.Game;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.action.adappdownload.IAdAppDownloadAction;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;

/**
 * 广告下载同进程
 */
@ModuleApi(id = 0, name = "adappdownload_same_process")
@KeepAnnotation
public interface IAdAppDownloadSameProcess {

    /**
     * 开始下载任务
     */
    @Method(id = IAdAppDownloadAction.ACTION_ADAPP_DOWNLOAD_START_TASK_WITH_MOBILE_HINT, type = MethodType.SEND)
    void startDownloadTask(String name, Game game, String type, final Activity activity);

    /**
     * 恢复下载任务
     */
    @Method(id = IAdAppDownloadAction.ACTION_ADAPP_DOWNLOAD_RESUME_TASK_WITH_MOBILE_HINT, type = MethodType.SEND)
    void resumeDownloadTask(AdAppDownloadExBean bean, String type, final Activity activity);


}
