/*
 * Declares the same download-task calls as IAdAppDownload under a separate module,
 * adappdownload_webview, with id 150994944 instead of 130023424. Shared methods keep the same
 * method ids, so 4097 means startDownloadTask in both. It has no allow-mobile getter or setter
 * (4112, 4113) and no IBinder register variants (4120, 4121), so live progress goes only through
 * registerCallback with a Callback.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;

import keep.KeepAnnotation;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

/**
 * startDownloadTask (4097, 4106) and resumeDownloadTask (4099, 4107) are overloaded and told apart
 * only by id. registerCallback (4104) has its counterpart in unRegisterCallback (4105), which
 * takes the same Callback type.
 */
@ModuleApi(id = 150994944, name = "adappdownload_webview")
@KeepAnnotation
public interface IAdAppDownloadWebview
{
    /**
     * 开始下载
     *
     * @param url
     * @param game
     */
    @Method(id = 4097, type = MethodType.SEND)
	void startDownloadTask(String url, Game game);

    /**
     * 加强版下载接口
     *
     * @param url
     * @param game
     * @param filePath
     * @param activity
     */
    @Method(id = 4106, type = MethodType.SEND)
	void startDownloadTask(String url, Game game, String filePath, Activity activity);

    /**
     * 暂停下载
     *
     * @param ad
     */
    @Method(id = 4098, type = MethodType.SEND)
	void pauseDownloadTask(AdAppDownloadExBean ad);

    /**
     * 恢复下载
     *
     * @param ad
     */
    @Method(id = 4099, type = MethodType.SEND)
	void resumeDownloadTask(AdAppDownloadExBean ad);

    /**
     * 加强版恢复下载
     *
     * @param ad
     * @param data
     * @param ctx
     */
    @Method(id = 4107, type = MethodType.SEND)
	void resumeDownloadTask(AdAppDownloadExBean ad, String data, Activity ctx);

    /**
     * 删除下载
     *
     * @param ad
     */
    @Method(id = 4100, type = MethodType.SEND)
	void deleteDownloadTask(AdAppDownloadExBean ad);

    /**
     * 触发安装
     *
     * @param ad
     */
    @Method(id = 4101, type = MethodType.SEND)
	void installApp(AdAppDownloadExBean ad);

    /**
     * 获取所有下载数据
     */
    @Method(id = 4102, type = MethodType.GET)
	List<AdAppDownloadBean> getAllAdAppList();

    /**
     * 注册回调获取实时下载数据
     */
    @Method(id = 4104, type = MethodType.GET)
	AdAppDownloadBean registerCallback(
			AdAppDownloadExBean ad, Callback<AdAppDownloadBean> callback);

    /**
     * 取消注册回调获取实时下载数据
     *
     * @param ex
     */
    @Method(id = 4105, type = MethodType.SEND)
	void unRegisterCallback(AdAppDownloadExBean ex, Callback<AdAppDownloadBean> callback);

    /**
     * 单条数据查询
     *
     * @param ad
     */
    @Method(id = 4103, type = MethodType.GET)
	AdAppDownloadBean getDataByUrlOrPackageName(AdAppDownloadExBean ad);

    /**
     * 更新单条数据
     *
     * @param bean
     */
    @Method(id = 4108, type = MethodType.SEND)
	void updateData(PluginCenterExBean bean);

    /**
     * 更新全部数据
     *
     * @param bean
     */
    @Method(id = 4109, type = MethodType.SEND)
	void updateAllData(PluginCenterExBean bean);
}
