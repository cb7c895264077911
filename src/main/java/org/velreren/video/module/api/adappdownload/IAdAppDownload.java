/*
 * Declares the adappdownload module's calls for ad app download tasks: start, pause, resume,
 * delete, install, list all, look up one task by URL or package name, push updated data, and read
 * or set whether mobile-network downloads are allowed. Live progress can be followed two ways:
 * registerCallback with a Callback, or registerCallbackNew with an IBinder, which lets the
 * listener be a Binder object. Both register calls are GET and return an AdAppDownloadBean, and
 * each has an unregister counterpart taking the same callback type (4104 with 4105, 4120 with
 * 4121).
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;
import android.os.IBinder;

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
 * Overloads share a name and differ only in id: startDownloadTask is 4097 or 4106 and
 * resumeDownloadTask is 4099 or 4107, the longer forms adding a file path or data string and an
 * Activity. Ids are unique across the interface, with 4110, 4111 and 4114 to 4119 unused here.
 * Every GET returns a value and every SEND is void.
 */
@ModuleApi(id = 130023424, name = "adappdownload")
@KeepAnnotation
public interface IAdAppDownload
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
     * @param activity
     */
    @Method(id = 4107, type = MethodType.SEND)
	void resumeDownloadTask(AdAppDownloadExBean ad, String data, Activity activity);
    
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
	AdAppDownloadBean registerCallback(AdAppDownloadExBean ad, Callback<AdAppDownloadBean> callback);
    
    /**
     * 注册回调获取实时下载数据（IBinder 回调）
     *
     * @param ad
     * @param callback
     */
    @Method(id = 4120, type = MethodType.GET)
    AdAppDownloadBean registerCallbackNew(AdAppDownloadExBean ad, IBinder callback);
    
    /**
     * 取消注册回调获取实时下载数据
     *
     * @param ex
     */
    @Method(id = 4105, type = MethodType.SEND)
	void unRegisterCallback(AdAppDownloadExBean ex, Callback<AdAppDownloadBean> callback);
    
    /**
     * 取消注册回调获取实时下载数据
     *
     * @param ex
     */
    @Method(id = 4121, type = MethodType.SEND)
    void unRegisterCallbackNew(AdAppDownloadExBean ex, IBinder callback);
    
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
    
    /**
     * 获取当前是否允许移动网络下载
     */
    @Method(id = 4113, type = MethodType.GET)
	boolean getAllowMobile();
    
    /**
     * 设置当前允许移动网络下载方式
     *
     * @param allowMobile
     */
    @Method(id = 4112, type = MethodType.SEND)
	void setAllowMobile(boolean allowMobile);
    
}
