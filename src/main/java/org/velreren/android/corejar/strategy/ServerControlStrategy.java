/*
 * Keeps server-driven switches in one lazily created instance: watermark clickability, whether to
 * hand playback to another installed app, silent app download, desktop shortcut creation, and
 * self-upgrade URL, text and version code. Most members only store and return what their setter
 * was given. Watermark display is not stored here but read from PlayerStrategy.isThirdPartner on
 * each call, and the hand-over check pairs its flag with an install state that it refreshes
 * through ApkInfoUtil.
 */
package org.velreren.android.corejar.strategy;

import android.content.Context;

import org.velreren.context.utils.ApkInfoUtil;

/**
 * set server controlled play strategy
 */
public class ServerControlStrategy {

    /**
     * A compile-time constant, so its value is copied into callers when they compile; changing it
     * requires rebuilding those callers.
     */
    public static final boolean IS_OPEN_GUIDANCE = true;

    private boolean watermarkClickable = false;
    private boolean needInterceptToQiyiPlay = false;
    private boolean needSilenceDownloadQiyiApp = false;
    private boolean needCreateShortcutOnDesktop = false;
    private String qiyiApkDownloadUrl = null;
    private String upgradesSelfUrl = null;
    private String upgradesSelfInfo = null;
    private int upgradesVersionCode = 0;
    private int qiyiAppInstallState = 0;   // 0:unknown 1:installed -1:no install

    private static class InstanceHolder {
        static ServerControlStrategy instance = new ServerControlStrategy();
    }

    private ServerControlStrategy() {
    }

    public static ServerControlStrategy getInstance() {
        // The holder field is set when the private nested class initialises, so this branch runs
        // only if that field has been cleared; otherwise the first instance is returned.
        if (null == InstanceHolder.instance) {
            InstanceHolder.instance = new ServerControlStrategy();
        }

        return InstanceHolder.instance;
    }

    public boolean isNeedShowWatermark() {
        return PlayerStrategy.getInstance().isThirdPartner();
    }

    public boolean isWatermarkClickable() {
        return watermarkClickable;
    }

    public void setWatermarkClickable(boolean watermarkClickable) {
        this.watermarkClickable = watermarkClickable;
    }

    /**
     * With the flag on and a context given, each call rechecks installation and caches 1 or -1;
     * with the flag on and no context, the last cached state is used, which is 0 before any check
     * and so yields false. With the flag off the result is false and the cache is left untouched.
     */
    public boolean isNeedInterceptToQiyiPlay(Context context) {
        if (needInterceptToQiyiPlay && (null != context)) {
            qiyiAppInstallState = ApkInfoUtil.hasQiyiAppInstalled(context) ? 1 : -1;
        }
        return (needInterceptToQiyiPlay && (1 == qiyiAppInstallState));
    }

    /**
     * Changing the flag does not reset qiyiAppInstallState; the next isNeedInterceptToQiyiPlay
     * call that has a context refreshes it.
     */
    public void setNeedInterceptToQiyiPlay(boolean needInterceptToQiyiPlay) {
        this.needInterceptToQiyiPlay = needInterceptToQiyiPlay;
    }

    public boolean isNeedSilenceDownloadQiyiApp() {
        return needSilenceDownloadQiyiApp;
    }

    public void setNeedSilenceDownloadQiyiApp(boolean needSilenceDownloadQiyiApp) {
        this.needSilenceDownloadQiyiApp = needSilenceDownloadQiyiApp;
    }

    public boolean isNeedCreateShortcutOnDesktop() {
        return needCreateShortcutOnDesktop;
    }

    public void setNeedCreateShortcutOnDesktop(boolean needCreateShortcutOnDesktop) {
        this.needCreateShortcutOnDesktop = needCreateShortcutOnDesktop;
    }

    public String getQiyiApkDownloadUrl() {
        return qiyiApkDownloadUrl;
    }

    public void setQiyiApkDownloadUrl(String qiyiApkDownloadUrl) {
        this.qiyiApkDownloadUrl = qiyiApkDownloadUrl;
    }

    public String getUpgradesSelfUrl() {
        return upgradesSelfUrl;
    }

    public void setUpgradesSelfUrl(String upgradesSelfUrl) {
        this.upgradesSelfUrl = upgradesSelfUrl;
    }

    public String getUpgradesSelfInfo() {
        return upgradesSelfInfo;
    }

    public void setUpgradesSelfInfo(String upgradesSelfInfo) {
        this.upgradesSelfInfo = upgradesSelfInfo;
    }

    public int getUpgradesVersionCode() {
        return upgradesVersionCode;
    }

    public void setUpgradesVersionCode(int upgradesVersionCode) {
        this.upgradesVersionCode = upgradesVersionCode;
    }

}
