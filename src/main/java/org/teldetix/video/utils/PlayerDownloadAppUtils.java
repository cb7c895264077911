/*
 * Turns app-download requests from the player into messages for other modules, reached through
 * ModuleManager's client module or the ad-app download module. doDownloadApp reads a positional
 * array (app name, URL, notify id and an optional force-no-wifi flag) and sends one ClientExBean
 * with action 154. downloadAppRecomment picks one of two paths for a CupidToAppStoreParams: a
 * recommendation request through sendAppRecommendRequest, or a tagged download through
 * startAppDownload. After either path it may send a separate 1008 message built from the same
 * params. doDownloadApp uses the shared PlayerGlobalStatus.playerGlobalContext, while the other
 * methods use the context they are given.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.R;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import logging.DebugLog;
import org.velreren.android.corejar.model.Game;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.android.coreplayer.utils.PlayerPluginCenterUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayerDownloadAppUtils
{
	/**
	 * Both branches below build the same bundle and differ only in isForceNoWifi. Slots 0 and 1
	 * are cast to String, and slot 2 is turned into text with String.valueOf.
	 */
	public static void doDownloadApp(Object... params)
	{
		if (!StringUtils.isEmptyArray(params, 3))
		{
			Context context = PlayerGlobalStatus.playerGlobalContext;
			// With no network, shows the network-error toast and queues nothing; a null global
			// context skips this check and queues nothing.
			if (context != null && NetWorkTypeUtils.getAvailableNetWorkInfo(context) == null)
			{
				ToastUtils.showStringToast(context, context.getString(R.string.dialog_real_addr));
				return;
			}
			if (context != null)
			{
				// The "task added" toast is shown before the message is built, so it still appears
				// if building or sending the message fails.
				ToastUtils.showToast(context, "已添加下载任务，你可以到下拉通知栏查看并安装", Toast.LENGTH_SHORT);
				try
				{
					// Boolean.valueOf(String) is true only for "true" in any case. Boolean.TRUE or
					// "TRUE" in slot 3 force the download without wifi, while "1", "yes" or a
					// missing slot 3 do not.
					if (params.length > 3 && String.valueOf(params[3]) != null && Boolean.valueOf(String.valueOf(params[3])))
					{
						ClientExBean exbean = new ClientExBean(154);
						Bundle bundle = new Bundle();
						bundle.putString("appName", (String) params[0]);
						bundle.putString("url", (String) params[1]);
						bundle.putString("notifyId", String.valueOf(params[2]));
						bundle.putBoolean("isForceNoWifi", true);
						exbean.mContext = context;
						exbean.mBundle = bundle;
						ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
					}
					else
					{
						ClientExBean exbean = new ClientExBean(154);
						Bundle bundle = new Bundle();
						bundle.putString("appName", (String) params[0]);
						bundle.putString("url", (String) params[1]);
						bundle.putString("notifyId", String.valueOf(params[2]));
						bundle.putBoolean("isForceNoWifi", false);
						exbean.mContext = context;
						exbean.mBundle = bundle;
						ModuleManager.getInstance().getClientModule().sendDataToModule(exbean);
					}
				}
				catch (Exception e)
				{
					// This is reached, for example, when slot 0 or 1 holds a non-String and the
					// cast throws ClassCastException. The error is only logged and nothing is
					// sent.
					e.printStackTrace();
					DebugLog.d("PlayerDownloadAppUtils", "app–download-数组越界");
				}
			}
		}
	}

	/**
	 * Null params do nothing at all. Without the "android.app.fw" plugin, the request always goes
	 * to the recommendation path, and the network is not checked on that path.
	 */
	public static void downloadAppRecomment(Context mContext, CupidToAppStoreParams appStoreParams)
	{
		if (appStoreParams != null)
		{
			if (!PlayerPluginCenterUtils.pluginIsInstalled(mContext, "android.app.fw"))
			{
				sendAppRecommendRequest(mContext, appStoreParams);
			}
			else
			{
				// With no network it shows a toast and starts no download, but the 1008 message
				// further down is still sent.
				if (NetWorkTypeUtils.getAvailableNetWorkInfo(mContext) == null)
				{
					ToastUtils.showStringToast(mContext, mContext.getString(R.string.dialog_real_addr));
				}
				else if (4102 == appStoreParams.type)
				{
					// Each known type maps to a source tag for the download module, and types
					// 4101, 4105, 4106 and 4107 all share "ad_subscript".
					startAppDownload(mContext, appStoreParams, "ad_player_tab");
				}
				else if (4103 == appStoreParams.type)
				{
					startAppDownload(mContext, appStoreParams, "ad_before_video");
				}else if (4101 == appStoreParams.type) {
					startAppDownload(mContext, appStoreParams, "ad_subscript");
				}else if (4104 == appStoreParams.type) {
					startAppDownload(mContext, appStoreParams, "ad_pasue");
				}else if (4105 == appStoreParams.type) {
					startAppDownload(mContext, appStoreParams, "ad_subscript");
				}else if (4106 == appStoreParams.type) {
					startAppDownload(mContext, appStoreParams, "ad_subscript");
				}else if (4107 == appStoreParams.type) {
					startAppDownload(mContext, appStoreParams, "ad_subscript");
				}else {
					// Only when both open_type and type are 0 does an unlisted type fall back to
					// the recommendation request. For example, type 0 with open_type 1 still
					// downloads under the tag "noserverid".
					if (appStoreParams.open_type == 0 && appStoreParams.type == 0)
					{
						sendAppRecommendRequest(mContext, appStoreParams);
					}
					else
					{
						startAppDownload(mContext, appStoreParams, "noserverid");
					}
				}
			}
			// This message is sent for every type except 4096, whichever path ran above. For
			// example, partner_id 7 and ad_id 42 give the id "7:42". No context is attached to
			// this bean.
			if (4096 != appStoreParams.type)
			{
				String id = appStoreParams.partner_id + ":" + appStoreParams.ad_id;
				ClientExBean clientExBean = new ClientExBean(1008);
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putInt("slotid", appStoreParams.slotid);
				clientExBean.mBundle = bundle;
				ModuleManager.getInstance().getClientModule().sendDataToModule(clientExBean);
			}
		}
	}

	/**
	 * Sends action 156 with the ad's link, its id as text and its name, and leaves the
	 * recommendation itself to the client module.
	 */
	private static void sendAppRecommendRequest(Context mContext, CupidToAppStoreParams appStoreParams)
	{
		ClientExBean exBean = new ClientExBean(156);
		exBean.mContext = mContext;
		Bundle bundle = new Bundle();
		bundle.putString("ad_link", appStoreParams.ad_link);
		bundle.putString("ad_id", String.valueOf(appStoreParams.ad_id));
		bundle.putString("ad_name", appStoreParams.ad_name);
		exBean.mBundle = bundle;
		ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
	}

	/**
	 * A null or empty ad_link sends action 1006 with only the context and none of the ad data.
	 */
	private static void startAppDownload(Context mContext, CupidToAppStoreParams appStoreParams, String sType)
	{
		if (TextUtils.isEmpty(appStoreParams.ad_link))
		{
			ClientExBean exBean = new ClientExBean(1006);
			exBean.mContext = mContext;
			ModuleManager.getInstance().getClientModule().sendDataToModule(exBean);
		}
		else
		{
			// Copies the fields of the ad params one by one into a Game, which is the object the
			// download module receives together with the source tag.
			Game game = new Game();
			game.qipu_id = appStoreParams._id;
			game.appName = appStoreParams.ad_name;
			game.appVersionName = appStoreParams.pack_version;
			game.appImgaeUrl = appStoreParams.list_logo;
			game.appDownloadUrl = appStoreParams.ad_link;
			game.appPackageName = appStoreParams.pack_name;
			game.appType = String.valueOf(appStoreParams.app_type);
			game.md5 = appStoreParams.md5;
			game.recomType = appStoreParams.recomType;
			game.tunnelData = appStoreParams.tunnel;
			ModuleFetcher.getAdAppDownloadModule().startDownloadTask(sType, game);
		}
	}

}
