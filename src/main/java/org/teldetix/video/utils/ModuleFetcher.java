/*
 * Looks up v2 module implementations from ModuleManager, each by a fixed name and the interface it
 * is expected to implement. Every call does a fresh lookup, and nothing is cached here.
 * DownloadModuleHelper reaches the download and download-service modules through these getters.
 */
package org.teldetix.video.utils;

import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.api.mymain.IMyMainApi;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 主要用于获取V2模块
 */
public final class ModuleFetcher {

    public static IDownloadApi getDownloadModule() {
        // The name string and the class together select the module, so both must match the
        // module's registration.
        return ModuleManager.getModule("download", IDownloadApi.class);
    }

    public static IDownloadServiceApi getDownloadServiceModule() {
        return ModuleManager.getModule("download_service", IDownloadServiceApi.class);
    }

    public static IAdAppDownload getAdAppDownloadModule(){
        return ModuleManager.getModule("adappdownload", IAdAppDownload.class);
    }

    public static IPlayerApi getPlayerModule() {
        return ModuleManager.getModule("player", IPlayerApi.class);
    }

    public static IMyMainApi getMyMainModule() {
        return ModuleManager.getModule("mymain", IMyMainApi.class);
    }

    public static IPassportApiV2 getPassportModule() {
        return ModuleManager.getModule("passport", IPassportApiV2.class);
    }
}
