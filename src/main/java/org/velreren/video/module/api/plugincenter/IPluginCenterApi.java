/*
 * Declares the plugin-center module's contract, keyed throughout on a plugin package name. GET
 * methods return an answer about one package directly: status flags, size, versions, state or a
 * library path. SEND methods are void and start downloads, launches and uninstalls, register
 * observers, or set a per-package service switch. Progress is followed through
 * PluginStateObserver, which registerObserver and unregisterObserver take.
 */
package org.velreren.video.module.api.plugincenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.plugincenter.exbean.PluginStateObserver;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;

@KeepAnnotation
@ModuleApi(id = 0x3800000, name = "plugincenter")
public interface IPluginCenterApi {

    /**
     * Each query takes a package-name String; getPluginLibPath (120) also takes a library name.
     */
    @Method(id = 100, type = MethodType.GET)
    boolean isPluginInstalled(String pkgName);

    @Method(id = 101, type = MethodType.GET)
    long getPluginPackageSize(String pkgName);

    @Method(id = 103, type = MethodType.GET)
    boolean isPluginOffline(String pkgName);

    @Method(id = 106, type = MethodType.GET)
    boolean isPluginInAudit(String pkgName);

    @Method(id = 107, type = MethodType.GET)
    BasePluginState getPluginState(String pkgName);

    @Method(id = 104, type = MethodType.SEND)
    void downloadPlugin(String pkgName, String source);

    /**
     * Three launch entry points: a registration id with a Bundle (110), a single schema string
     * (109), or a plugin name with an Intent (105).
     */
    @Method(id = 110, type = MethodType.SEND)
    void goToPluginByReg(Context mContext, String pkgName, String regId, Bundle data);

    @Method(id = 109, type = MethodType.SEND)
    void goToPluginBySchema(Context mContext, String signData);

    @Method(id = 105, type = MethodType.SEND)
    void startPlugin(Context context, String pluginName, Intent intent);

    /**
     * Pairs with unregisterObserver (118), which takes the same PluginStateObserver type.
     */
    @Method(id = 117, type = MethodType.SEND)
    void registerObserver(PluginStateObserver pluginStateObserver);

    @Method(id = 118, type = MethodType.SEND)
    void unregisterObserver(PluginStateObserver pluginStateObserver);

    @Method(id = 120, type = MethodType.GET)
    String getPluginLibPath(String pluginPkg, String libName);

    @Method(id = 130, type = MethodType.GET)
    String getPluginGrayVersion(String pkgName);

    @Method(id = 115, type = MethodType.GET)
    String getPluginVersion(String pluginPkg);

    /**
     * Query side of the per-package switch set through setCustomServiceStatus (126), whose boolean
     * parameter is named disabled.
     */
    @Method(id = 125, type = MethodType.GET)
    boolean isCustomServiceDisabled(String pkgName);

    @Method(id = 126, type = MethodType.SEND)
    void setCustomServiceStatus(String pkgName, boolean disabled);

    /**
     * 检测插件是否已运行
     */
    @Method(id = 150, type = MethodType.GET)
    boolean isPluginRunning(String pkgName);

    /**
     * 卸载插件
     */
    @Method(id = 151, type = MethodType.SEND)
    void uninstallPlugin(String pkgName, String source);
}
