/*
 * A single download request that passes the app's identity and metadata as seven strings.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

public interface IPpsGameHelper {

    void download(String qipiId, String appName, String appVersionName, String appImageUrl,
                  String appDownloadUrl, String appPackageName, String appType);
}
