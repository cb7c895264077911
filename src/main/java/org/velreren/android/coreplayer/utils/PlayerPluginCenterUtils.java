/*
 * Lets the player query and drive plugins through two modules from ModuleManager. The
 * plugin-center module answers questions about a package name, such as whether it is installed,
 * its size and whether it has an offline package. The client module receives launch and
 * registration requests packed into a Bundle on a ClientExBean. Four client requests go through
 * sendDataToClientModule, which picks a local send in the host process and a host-process send
 * elsewhere, and getDataFromPluginCenterModule does the same for reads; openMineFragmentRNPage
 * bypasses both modules and hands a JSON request to ActivityRouter.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 一些插件安装状态查询，播放器对接工具类
 */
public class PlayerPluginCenterUtils {

	/**
	 * 判断某个插件是否安装
	 */
	public static boolean pluginIsInstalled(Context context, String packageName) {
		PluginCenterExBean exbean = PluginCenterExBean.obtain(100);
		exbean.packageName = packageName;
		Object object = getDataFromPluginCenterModule(exbean);
		// A null answer becomes false; any non-null answer is cast to Boolean.
		return object == null ? false : (Boolean) object;
	}

	/**
	 * 获取当前插件的包大小
	 */
	public static long getPluginSize(Context context,String packageName) {
		PluginCenterExBean exbean = PluginCenterExBean.obtain(101);
		exbean.packageName = packageName;
		// Unlike pluginIsInstalled, this reads the local module directly, with no host-process
		// branch, and unboxes the result as a Long.
		return (Long)ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exbean);
	}

	/**
	 * 判断插件是否有离线包
	 */
	public static boolean isPluginHasOffline(Context context, String packageName) {
		PluginCenterExBean exbean = PluginCenterExBean.obtain(103);
		exbean.packageName = packageName;
		return (Boolean) ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exbean);
	}

	/**
	 * 加载某插件
	 */
	public static void loadPlugin(Context context, String packageName) {
		PluginCenterExBean exbean = PluginCenterExBean.obtain(104);
		exbean.packageName = packageName;
		// Code 104 is sent locally with no callback and no host-process branch, so the caller gets
		// no result back.
		ModuleManager.getInstance().getPluginCenterModule().sendDataToModule(exbean);
	}

	/**
	 *  注册Player的接口监听器
	 */
	public static void registerObserverForPlugin(PlayerToPluginParams params) {
		// Registration always goes to the local client module; params travels as a Serializable
		// under the key "params".
		ClientExBean exBean = new ClientExBean(1000);
		Bundle data = new Bundle();
		data.putSerializable("params", params);
		exBean.mBundle = data;
		ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
	}

	/**
	 * 通过intent方式来跳转插件页面
	 * @param mContext
	 */
	public static void launchPluginWithIntent(Context mContext,Intent intent) {
		ClientExBean exBean = new ClientExBean(1001);
		Bundle data = new Bundle();
		// The Intent is stored as a Parcelable under "intent", and the caller's context travels
		// separately on mContext rather than in the Bundle.
		data.putParcelable("intent", intent);
		exBean.mContext = mContext;
		exBean.mBundle = data;
		sendDataToClientModule(exBean);
	}

	/**
	 * 通过scheme方式来跳转到不同的插件页面
	 */
	public static void launchPluginWithScheme(Context mContext, String url) {
		ClientExBean exBean = new ClientExBean(1002);
		Bundle data = new Bundle();
		data.putString("url", url);
		exBean.mContext = mContext;
		exBean.mBundle = data;
		sendDataToClientModule(exBean);
	}

	/**
	 * 广告通过列表化参数来跳转到某插件页面
	 * @param mContext
	 * @param pluginName 目标插件名
	 * @param bizParams 目标插件的页面参数
	 * @param map 扩展参数
	 */
	public static void jumpToPluginWithAdRegistration(Context mContext, String pluginName, String bizParams,
			HashMap<String, String> map) {
		// The log line runs before the bean is built, so it records every call, including calls
		// with a null map.
		DebugLog.log("PlayerPluginCenterUtils", "jumpToPluginWithAdRegistration() ### pluginName:  ", pluginName, " ;bizParams: ", bizParams);
		ClientExBean exBean = new ClientExBean(1004);
		Bundle data = new Bundle();
		data.putSerializable("extraMap", map);
		data.putString("pluginName", pluginName);
		data.putString("bizParams", bizParams);
		exBean.mContext= mContext;
		exBean.mBundle = data;
		sendDataToClientModule(exBean);
	}

	/**
	 * 使用通用路由跳转到RN插件上的不同的页面
	 * @param context
	 */
	public static void openMineFragmentRNPage(Context context) {
		JSONObject jsonObjectRc = new JSONObject();

		JSONObject jsonObject = new JSONObject();
		try {
			// The inner object holds the sub id and dynamic params and is nested under biz_params
			// of the outer request, which also carries biz_id and biz_plugin.
			jsonObject.put("biz_dynamic_params", "type=fragment&sub=mine");
			jsonObject.put("biz_sub_id", "3");
			jsonObjectRc.put("biz_id", "113");
			jsonObjectRc.put("biz_plugin", "qiyimp");
			jsonObjectRc.put("biz_params", jsonObject);
			ActivityRouter.getInstance().start(context, jsonObjectRc.toString());
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and no page is started.
			e.printStackTrace();
		}
	}

	public static void playerCoorperationWithShow(Context mContext, String url, String block) {
		ClientExBean exBean = new ClientExBean(1005);
		exBean.mContext = mContext;
		Bundle data = new Bundle();
		data.putString("url", url);
		data.putString("block", block);
		exBean.mBundle = data;
		sendDataToClientModule(exBean);
	}

	/**
	 * Both branches send without a callback, so callers of the launch methods get no result back.
	 */
	public static void sendDataToClientModule(ClientExBean exBean) {
		if (ModuleManager.getInstance().isHostProcess()) {
			ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
		} else {
			ModuleManager.getInstance().getClientModule().sendDataToHostProcessModule(exBean);
		}
	}

	/**
	 * Returns the module's answer unchanged, possibly null, and callers do their own checks, as
	 * pluginIsInstalled does with its null test.
	 */
	public static Object getDataFromPluginCenterModule(PluginCenterExBean exBean) {
		if (ModuleManager.getInstance().isHostProcess()) {
			return ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exBean);
		} else {
			return ModuleManager.getInstance().getPluginCenterModule().getDataFromHostProcessModule(exBean);
		}
	}

}
