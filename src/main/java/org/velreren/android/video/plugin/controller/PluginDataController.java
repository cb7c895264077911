/*
 * Keeps the names of installed plugins as one "#"-separated string in PluginPreferences, and looks
 * up package info through CMPackageManagerImpl. addInstalledPackage appends a name to that string,
 * and removeInstalledPackage rewrites it without the name. resetPluginState returns a plugin to
 * its default, non-foreground state, stores it, and removes it from the list.
 */
package org.velreren.android.video.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.corejar.model.PluginDataExt;
import org.velreren.pluginlibrary.pm.CMPackageInfo;
import org.velreren.pluginlibrary.pm.CMPackageManagerImpl;

public class PluginDataController extends PluginBaseController {

	private ArrayList<PluginDataExt> pluginList = null;
	private List<CMPackageInfo> packageInfos = null;
	private boolean loaded = false;
	private volatile ArrayList<PluginDataExt> cachedPlugins = null;

	public PluginDataController(Context context) {
		setContext(context);
	}
	
	/**
	 * 获取插件信息
	 * @param packageName
	 * @return
	 */
	public CMPackageInfo getPackageInfo(String packageName) {
		// An empty name returns null without asking the package manager.
		return TextUtils.isEmpty(packageName) ? 
				null : CMPackageManagerImpl.getInstance(getContext()).getPackageInfo(packageName);
	}

	/**
	 * 保存插件数据
	 *
	 * @param data
	 */
	private void savePluginData(PluginDataExt data) {
		storePluginData(data);
	}

	/**
	 * 保存插件名字到文件 该文件中存放着已经安装插件的名字
	 *
	 * @param pkgName
	 */
	private void saveInstalledNames(String pkgName) {
		PluginPreferences.saveInstalledNames(getContext(), pkgName);
	}

	/**
	 * 删除已经卸载的app
	 *
	 * @param uninstallpackageName
	 */
	public void removeInstalledPackage(String uninstallpackageName) {
		String[] installedPackages = getInstalledPackages();
		StringBuffer result = new StringBuffer();
		// When nothing is stored or the name is empty, the method returns without writing.
		// Otherwise every matching entry is dropped: for example, "a#b#c" with b removed is saved
		// as "a#c#".
		if (installedPackages != null && installedPackages.length > 0
				&& !TextUtils.isEmpty(uninstallpackageName)) {
			for (String s : installedPackages) {
				if (!uninstallpackageName.equals(s)) {
					result.append(s);
					result.append("#");
				} else {
					DebugLog.log("PluginDataController", "INSTALLED PACKAGE NAME IS: " + s);
				}
			}
		} else {
			return;
		}
		saveInstalledNames(result.toString());
	}

	/**
	 * 重置插件状态
	 *
	 * @param info
	 */
	public void resetPluginState(PluginDataExt info) {
		if (info != null && !TextUtils.isEmpty(info.packageName)) {
			info.state = PluginDataExt.PluginState.PLUGIN_DEFAULT.ordinal();
			info.isFront = false;
			savePluginData(info);
			removeInstalledPackage(info.packageName);
		}
	}

	/**
	 * 添加一个已安装app
	 *
	 * @param packageName
	 */
	public void addInstalledPackage(String packageName) {
		String installedPackages = PluginPreferences.getInstalledNames(getContext());
		StringBuffer result = new StringBuffer();
		// The "#" is added only when names already exist, so the first name is saved bare.
		// Duplicates are not checked, so adding "a" to "a" gives "a#a".
		if (!TextUtils.isEmpty(installedPackages)) {
			result.append(installedPackages).append("#");
		}
		result.append(packageName);
		saveInstalledNames(result.toString());
	}

	/**
	 * 已安装的插件
	 *
	 * @return 插件的名字
	 */
	public String[] getInstalledPackages() {
		String installedPackage = PluginPreferences.getInstalledNames(getContext());
		String[] installedPackages = null;
		// Returns null, not an empty array, when no names are stored.
		if (!TextUtils.isEmpty(installedPackage)) {
			installedPackages = split(installedPackage, "#");
		}
		return installedPackages;
	}
}
