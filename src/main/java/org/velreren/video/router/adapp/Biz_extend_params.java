/*
 * Holds the extra parameters of an app-related business item as plain strings, each reachable both
 * as a public field and through a getter and setter pair. No method checks or converts a value:
 * setters store whatever they receive, null included, and getters return the field as is. Two
 * fields start with defaults, downloadMgrSource as an empty string and showExtensionApp as "1";
 * every other field starts null.
 */
package org.velreren.video.router.adapp;

import keep.KeepAnnotation;

@KeepAnnotation
public class Biz_extend_params {
    /**
     * Public fields let code write values directly, bypassing the setters; both paths change the
     * same storage.
     */
    public String qipu_id;
    public String appName;//app名称
    public String appPackageName;
    public String appType;
    /**
     * Kept as text like every other field here; nothing in this class parses or validates it.
     */
    public String appVersionCode;
    public String appVersionName;
    public String ad_internal;
    public String in_block;
    public String in_content;
    public String in_page;
    public String on_shelf;
    public String appDownloadUrl;

    /**
     * The getter and setter keep the field's spelling, appImgaeUrl.
     */
    public String appImgaeUrl;
    public String installValue;//apk安装值
    public String packageId;//应用包ID

    public String recomType;
    /**
     * Exposed through getTotalSize and setTotalSize, whose names differ from the field only in
     * case.
     */
    public String totalsize;
    public String md5;
    public String isDownload;
    public String silentDownload;
    /**
     * Starts empty rather than null, so getDownloadMgrSource returns a non-null value until
     * setDownloadMgrSource is given null.
     */
    public String downloadMgrSource = "";

    /**
     * Defaults to "1"; setShowExtensionApp can replace it with any string, including null.
     */
    public String showExtensionApp = "1";

    /**
     * Carried through unchanged: getTunnelData returns exactly what setTunnelData last stored, or
     * what a direct field write put there.
     */
    public String tunnelData;

    public String getTunnelData() {
        return tunnelData;
    }

    public void setTunnelData(String tunnelData) {
        this.tunnelData = tunnelData;
    }

    public String getShowExtensionApp() {
        return showExtensionApp;
    }

    public void setShowExtensionApp(String showExtensionApp) {
        this.showExtensionApp = showExtensionApp;
    }

    public String getOn_shelf() {
        return on_shelf;
    }

    public void setOn_shelf(String on_shelf) {
        this.on_shelf = on_shelf;
    }

    public String getSilentDownload() {
        return silentDownload;
    }

    public void setSilentDownload(String silentDownload) {
        this.silentDownload = silentDownload;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Reads the lower-case totalsize field, so a direct write to that public field shows up here
     * too.
     */
    public String getTotalSize() {
        return totalsize;
    }

    /**
     * Writes the public totalsize field that getTotalSize reads back.
     */
    public void setTotalSize(String totalSize) {
        this.totalsize = totalSize;
    }

    public String getQipu_id() {
        return qipu_id;
    }

    public void setQipu_id(String qipu_id) {
        this.qipu_id = qipu_id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAd_internal() {
        return ad_internal;
    }

    public void setAd_internal(String ad_internal) {
        this.ad_internal = ad_internal;
    }

    public String getIn_block() {
        return in_block;
    }

    public void setIn_block(String in_block) {
        this.in_block = in_block;
    }

    public String getIn_content() {
        return in_content;
    }

    public void setIn_content(String in_content) {
        this.in_content = in_content;
    }

    public String getIn_page() {
        return in_page;
    }

    public void setIn_page(String in_page) {
        this.in_page = in_page;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppImgaeUrl() {
        return appImgaeUrl;
    }

    public void setAppImgaeUrl(String appImgaeUrl) {
        this.appImgaeUrl = appImgaeUrl;
    }

    public String getInstallValue() {
        return installValue;
    }

    public void setInstallValue(String installValue) {
        this.installValue = installValue;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    /**
     * 设置下载来源
     */
    public void setDownloadMgrSource(String source) {
        // Replaces the empty-string default; passing null leaves the field null afterwards.
        this.downloadMgrSource = source;
    }

    public String getDownloadMgrSource() {
        return downloadMgrSource;
    }

}
