/*
 * A process-wide controller for the plugin lifecycle. It owns a callback manager, a data
 * controller, an update controller and an installer, each built on the application context.
 * Incoming plugin lists are split in two: entries already downloaded get a download-finished
 * message through sendMessage, and missing ones go to the update controller to be downloaded. The
 * private on* callbacks pass state events to registered listeners. onPluginDefault may start an
 * install, and onPluginDeleted clears cached and stored data and marks the plugin uninstalled.
 * Installing picks between a local test file, a built-in asset plugin and a downloaded APK.
 */
package org.velreren.android.video.plugin.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import logging.DebugLog;
import org.velreren.android.corejar.model.PluginDataExt;
import org.velreren.android.video.plugin.utils.PluginFileHelper;
import org.velreren.android.video.plugin.utils.PluginPingbackSender;
import org.velreren.pluginlibrary.pm.CMPackageInfo;

/**
 * 插件控制器，负责管理本地的所有插件（最小模块）、管理安装器和更新器以及内置插件管理。负责所有插件的事件处理
 */
public class PluginController extends PluginBaseController {

	/**
	 * Created lazily in getInstance under the class lock, and reused after that.
	 */
	private static PluginController instance = null;
	private PluginCallbackManager callbackManager = null;
	private PluginDataController dataController = null;
	private PluginUpdateController updateController = null;
	private PluginInstaller installer = null;

	/**
	 * 获取PluginController实例
	 *
	 * @param context
	 * @return 返回PluginController实例
	 */
	public static synchronized PluginController getInstance(Context context) {
		if (instance == null) {
			instance = new PluginController(context);
		}
		return instance;
	}

	/**
	 * 初始化PluginController
	 *
	 * 初始化安装器和更新器
	 * 注册插件状态改变监听器
	 * @param context
	 */
	public PluginController(Context context) {
		// Instance field initializers run before the rest of the constructor body, so the handler
		// field is already a PluginHandler on the main looper at this point.
		setHandler(handler);
		// The application context is kept so the controller does not hold on to the Activity or
		// Service that created it.
		setContext(context.getApplicationContext());
		callbackManager = new PluginCallbackManager();
		dataController = new PluginDataController(context.getApplicationContext());
		updateController = new PluginUpdateController(context.getApplicationContext());
		installer = new PluginInstaller(context.getApplicationContext());
	}

	/**
	 * 注册插件状态改变监听器
	 */
	public Handler handler = new PluginHandler(this, Looper.getMainLooper());

	/**
	 * 传递插件接口的信息，处理更新
	 *
	 * 有更新，则进行下载
	 * @param pluginList 插件接口传递过来的所有信息
	 */
	private void notifyPluginList(ArrayList<PluginDataExt> pluginList) {
		// Listeners get the full list before any download or finished message is produced for it.
		if (getCallbackManager() != null) {
			getCallbackManager().onPluginListUpdated(pluginList);
		}
		processPluginList(pluginList);
	}

	/**
	 * 获取所有插件的更新信息.
	 * 若更新，则下载插件
	 *
	 * @param pluginList 插件接口传递过来的所有信息
	 */
	public void processPluginList(ArrayList<PluginDataExt> pluginList) {
		// 下载
		ArrayList<PluginDataExt> updateList = new ArrayList<PluginDataExt>();
		if (pluginList != null) {
			for (PluginDataExt newData : pluginList) {
				// A downloaded plugin gets a finished message only if it is not in progress. An
				// undownloaded plugin is always queued here, and startUpdates later skips the ones
				// already in progress. For example, with A downloaded and idle, B downloaded but
				// busy, and C missing, A is notified, B is skipped and C is queued.
				if (isDownloaded(newData)) {
					if (!isInProgress(newData.packageName)) {
						notifyDownloadFinished(newData);
					}
				} else {
					updateList.add(newData);
				}
			}
		}
		// startUpdates is called only when at least one entry needs downloading.
		if (updateList != null && updateList.size() > 0) {
			updateController.startUpdates(updateList);
		}
	}

	/**
	 * 更新某个插件
	 *
	 * @param pluginName 插件的信息
	 *                   已下载，则通知下载完毕.
	 *                   否则开始下载
	 */
	public void updatePlugin(PluginDataExt pluginName) {
		// A null argument is ignored. Otherwise the plugin is either reported as finished at once
		// or downloaded.
		if (pluginName != null) {
			if (isDownloaded(pluginName)) {
				notifyDownloadFinished(pluginName);
			} else {
				updateController.downloadPlugin(pluginName);
			}
		}
	}

	/**
	 * 下载完毕，发送下载完毕的message至UI界面
	 *
	 * @param data
	 */
	private void notifyDownloadFinished(PluginDataExt data) {
		// 更新UI
		data.state = PluginDataExt.PluginState.PLUGIN_DOWNLOAD_FINISHED.ordinal();
		// This uses the same message code the update controller sends when a download completes,
		// so both paths reach the UI the same way.
		sendMessage(20004, data);
	}

	/**
	 * 安装插件
	 * 选择区分 内置APK、文件APK、测试APK
	 *
	 * @param info 下载好的插件信息
	 */
	public void installPlugin(PluginDataExt info) {
		// A test file for the package takes priority over the source field. Otherwise "assets"
		// selects the built-in installer, and any other source, including null, installs the
		// downloaded APK.
		if (PluginFileHelper.hasTestFile(getContext(), info.packageName)) {
			// 如果是本地测试文件，则安装本地文件
			installer.installLocalTestFile(info);
		} else {
			if (info != null) {
				if (TextUtils.equals(info.source, "assets")) {
					installer.installBuiltinPlugin(info);
				} else {
					installer.installApkFile(info);
				}
			}
		}
	}

	/**
	 * 获取回调管理器
	 *
	 * @return
	 */
	public PluginCallbackManager getCallbackManager() {
		return callbackManager;
	}

	/**
	 * 添加回调接口
	 *
	 * @param path
	 * @param pluginListener
	 */
	public void addPluginListener(String path, PluginListener pluginListener) {
		// An empty path or a null listener is dropped without any error.
		if (!TextUtils.isEmpty(path) && pluginListener != null) {
			getCallbackManager().addListener(path, pluginListener);
		}
	}

	/**
	 * 删除回调接口
	 *
	 * @param path
	 */
	public void removePluginListener(String path) {
		if (!TextUtils.isEmpty(path)) {
			getCallbackManager().removeListener(path);
		}
	}

	/**
	 * 就绪回调
	 *
	 * @param obj PluginDataExt
	 */
	private void onPluginReady(Object obj) {
		// The object is cast and passed to listeners only after isValidPluginData accepts it.
		if (isValidPluginData(obj)) {
			DebugLog.log("PluginController", ((PluginDataExt) obj).toJson().toString());
			if (getCallbackManager() != null) {
				getCallbackManager().onPluginReady((PluginDataExt) obj);
			}
		}
	}

	/**
	 * 默认监听回调
	 *
	 * @param obj
	 */
	private void onPluginDefault(Object obj) {
		if (getCallbackManager() != null && isValidPluginData(obj)) {
			getCallbackManager().onPluginDefault((PluginDataExt) obj);
			// Installs automatically only when the plugin is foreground or its installMode is 0,
			// and it is already downloaded. A background plugin with installMode 1 only notifies
			// listeners.
			if ((((PluginDataExt) obj).isFront || ((PluginDataExt) obj).installMode == 0)
					&& isDownloaded((PluginDataExt) obj)) {
				installPlugin((PluginDataExt) obj);
			}
		}
	}

	private void onPluginUninstalled(Object obj) {
		if (getCallbackManager() != null && isValidPluginData(obj)) {
			getCallbackManager().onPluginUninstalled((PluginDataExt) obj);
		}

	}

	/**
	 * 插件状态变化回调
	 *
	 * @param obj
	 */
	private void onPluginStateChanged(Object obj) {
		// 更新UI可见的状态(如下载百分比等)
		if (getCallbackManager() != null && isValidPluginData(obj)) {
			getCallbackManager().onPluginStateChanged((PluginDataExt) obj);
		}

	}

	/**
	 * 获取插件信息
	 *
	 * @param path
	 * @return 插件信息
	 */
	public PluginDataExt getPluginInfo(String path) {
		// Returns null when the data controller has no package info for the path, which includes
		// an empty path.
		PluginDataExt info = null;
		CMPackageInfo packageInfo = dataController.getPackageInfo(path);
		if (packageInfo != null) {
			info = toPluginData(packageInfo);
		}
		return info;
	}

	/**
	 * 获取插件信息，若没有安装，则获获取默认值
	 *
	 * @param path
	 * @return 插件信息
	 */
	public PluginDataExt getPluginInfoOrDefault(String path) {
		PluginDataExt info = null;
		if (!TextUtils.isEmpty(path)) {
			info = getPluginInfo(path);
			// The stored config is always parsed. An installed plugin keeps its own data but takes
			// uninstallFlag, displayMode, startMode and pluginName from the config. With no
			// installed info, the config data is returned as is. An empty path returns null.
			PluginDataExt defaultInfo = new PluginDataExt().parse(PluginPreferences.getPluginConfig(getContext(), path));
			if (info != null) {
				info.uninstallFlag = defaultInfo.uninstallFlag;
				info.displayMode = defaultInfo.displayMode;
				info.startMode = defaultInfo.startMode;
				info.pluginName = defaultInfo.pluginName;
			} else {
				info = defaultInfo;
			}
		}
		return info;
	}

	/**
	 * 从配置文件中获取插件的默认值
	 *
	 * @param path
	 * @return 插件的默认值
	 */
	public PluginDataExt createPluginData(String path) {
		PluginDataExt defaultInfo = new PluginDataExt().parse(PluginPreferences.getPluginConfig(getContext(), path));
		return defaultInfo;
	}

	/**
	 * 插件变化回调
	 *
	 * @param obj
	 */
	private void onPluginChanged(Object obj) {

		// Rejects null, objects of other types, and data with an empty package name before any
		// cast.
		if (obj == null || !(obj instanceof PluginDataExt)
				|| TextUtils.isEmpty(((PluginDataExt) obj).packageName)) {
			return;
		}
		// 回调监听者
		if (getCallbackManager() != null) {
			getCallbackManager().onPluginChanged(obj);
		}
		// The pingback is sent before resetPluginState, because the reset sets isFront to false.
		if (((PluginDataExt) obj != null && ((PluginDataExt) obj).isFront)) {
			PluginPingbackSender.send(true, 0x00000004, (PluginDataExt) obj, 0);
		}
		// Returns the plugin to its default state, stores it, and removes its name from the
		// installed list.
		dataController.resetPluginState((PluginDataExt) obj);

	}

	/**
	 * 插件删除回调
	 *
	 * @param path
	 */
	final void onPluginDeleted(String path) {
		// 删除缓存
		dataController.removeInstalledPackage(path);
		// 触发监听者回调
		PluginUninstallCallback pc = uninstallCallbacks.get(path);
		// The uninstall callback registered for this path runs after the installed-name entry is
		// removed and before listeners hear of the deletion.
		if (pc != null) {
			pc.onUninstall(getContext(), path);
		}

		if (getCallbackManager() != null) {
			getCallbackManager().onPluginDeleted(path);
		}
		// The data is rebuilt from the stored config and stored with uninstallFlag set to 1.
		// clearPluginData runs last, after that store.
		if (!TextUtils.isEmpty(path)) {
			PluginDataExt info = createPluginData(path);
			if (info != null) {
				info.uninstallFlag = 1;
				storePluginData(info);
			}
		}
		clearPluginData(path);
	}

	/**
	 * 插件启动回调
	 *
	 * @param path
	 */
	final void onPluginStarted(String path) {
		if (getCallbackManager() != null) {
			getCallbackManager().onPluginStarted(path);
		}
	}

	/**
	 * 卸载插件
	 *
	 * @param pkg the pkg to uninstall.
	 */
	final void uninstallPlugin(String pkg) {
		// An empty package name or a missing installer returns without doing anything.
		if (TextUtils.isEmpty(pkg) || installer == null) {
			return;
		}
		installer.uninstallPlugin(pkg);
	}
}
