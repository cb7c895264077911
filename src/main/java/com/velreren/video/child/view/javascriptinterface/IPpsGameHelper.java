package com.velreren.video.child.view.javascriptinterface;

public interface IPpsGameHelper {

    /**
     * @param qipiId          qipu id
     * @param appName         app name
     * @param appVersionName  app version name
     * @param appImageUrl     image url
     * @param appDownloadUrl  download url
     * @param appPackageName  package name
     * @param appType         app type
     */
    void download(String qipiId, String appName, String appVersionName, String appImageUrl, String appDownloadUrl, String appPackageName, String appType);
}
