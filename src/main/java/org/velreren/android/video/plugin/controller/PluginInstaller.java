/*
 * Installs plugins through CMPackageManagerImpl from three sources: a built-in asset APK, a
 * downloaded APK file, or a local test file. It also uninstalls them. Each install first fires any
 * install callback registered for the package name, then passes the package manager a
 * PluginInstallListener that wraps the plugin data.
 */
package org.velreren.android.video.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.corejar.model.PluginDataExt;
import org.velreren.android.video.plugin.utils.PluginFileHelper;
import org.velreren.basecore.log.BaseLog;
import org.velreren.pluginlibrary.pm.CMPackageInfo;
import org.velreren.pluginlibrary.pm.CMPackageManagerImpl;

/**
 * Plugin installer.
 */
public class PluginInstaller extends PluginBaseController {

	public PluginInstaller(Context context) {
		setContext(context);
	}

	/**
	 * 安装内置插件
	 *
	 * @param info 插件的INFO
	 */
	public void installBuiltinPlugin(PluginDataExt info) {
		if (info != null && !TextUtils.isEmpty(info.packageName)) {
			// The version comes from PluginVersionHelper, not from the incoming data.
			info.version = PluginVersionHelper.getVersion(info.packageName);
			String pluginName = info.apkPath;
			// Without an apkPath, the asset path defaults to "pluginapp/" plus the package name.
			// For example, package "com.x" gives "pluginapp/com.x.apk".
			String localFile = TextUtils.isEmpty(pluginName) ? "pluginapp/" + info.packageName + ".apk" : pluginName;
			final String sourceFile = localFile;
			// When shouldInstall rejects the source file, only a log line is written and nothing
			// is installed.
			if (shouldInstall(sourceFile)) {
				PluginInstallCallback mPluginInstallCallback = installCallbacks.get(info.packageName);
				if (mPluginInstallCallback != null) {
					mPluginInstallCallback.onInstall(getContext(), info.packageName);
				}
				// 保存数据
				PluginPreferences.savePluginData(getContext(), info);
				// The data is saved to preferences and the shared plugin data store before the
				// package manager starts the install.
				PluginDataController.putPluginData(info.packageName, info);

				BaseLog.log("plugin", "installBuildinApps mPluginDataExt: " + info);

				// 安装新插件
				CMPackageManagerImpl.getInstance(getContext()).installBuiltinApp(info.packageName, new PluginInstallListener(info, false),info);
			} else {
				BaseLog.log("PluginInstaller", "Installed model(installBuildinPlugin) is same as in pluginapp::" + info.toJson());
			}
		} else {
			if (info != null) {
				BaseLog.log("PluginInstaller", "Installed model error(installBuildinPlugin)::" + info.toJson());
			}
		}
	}

	/**
	 * 安装下载好的apk文件
	 *
	 * 会卸载原来的版本
	 * @param info 插件的INFO
	 */
	public void installApkFile(PluginDataExt info) {
		// Both a package name and an apkPath are required. Null info is ignored silently, and
		// incomplete info is only logged.
		if (info != null && !TextUtils.isEmpty(info.packageName) && !TextUtils.isEmpty(info.apkPath)) {
			PluginInstallCallback mPluginInstallCallback = installCallbacks.get(info.packageName);
			if (mPluginInstallCallback != null) {
				mPluginInstallCallback.onInstall(getContext(), info.packageName);
			}

			// For an upgrade, any installed copy of the package is deleted before the new file is
			// installed.
			if (info.isUpgrade()) {
				// 删除旧版本的插件
				CMPackageInfo mPackageInfo = CMPackageManagerImpl.getInstance(getContext()).getPackageInfo(info.packageName);
				if (mPackageInfo != null) {
					CMPackageManagerImpl.getInstance(getContext()).deletePackage(mPackageInfo.packageName, null);
				}
			}
			// 安装插件
			CMPackageManagerImpl.getInstance(getContext()).installApkFile(info.apkPath,
					new PluginInstallListener(info, false),info);

		} else {
			if (info != null) {
				BaseLog.log("PluginInstaller", "Installed model error(installApkFile)::" + info.toJson());
			}
		}
	}

	/**
	 * 安装本地测试文件，用于调试
	 *
	 * @param data 插件的INFO
	 */
	public void installLocalTestFile(PluginDataExt data) {
		PluginInstallCallback mPluginInstallCallback = installCallbacks.get(data.packageName);
		if (mPluginInstallCallback != null) {
			mPluginInstallCallback.onInstall(getContext(), data.packageName);
		}

		// No checks are made on the data here, so it must be non-null. The source is forced to
		// "sdcard" and the APK path comes from PluginFileHelper.
		data.version = PluginVersionHelper.getVersion(data.packageName);
		// just for localtest
		data.source = "sdcard";
		BaseLog.log("PluginInstaller", "Begain to install local test file");
		CMPackageManagerImpl.getInstance(getContext()).installApkFile(PluginFileHelper.getTestFilePath(data.packageName),
				new PluginInstallListener(data, false),data);
	}

	/**
	 * 卸载插件
	 *
	 * @param packageName
	 */
	public void uninstallPlugin(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			// Exceptions from the lookup or the uninstall are caught and printed, so the caller
			// never learns of a failure.
			try {
				CMPackageInfo info = CMPackageManagerImpl.getInstance(getContext()).getPackageInfo(packageName);
				if (info != null) {
					CMPackageManagerImpl.getInstance(getContext()).uninstallPackage(info.packageName, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
