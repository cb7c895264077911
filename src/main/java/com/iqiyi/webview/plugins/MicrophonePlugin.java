/*
 * Has PermissionPlugin2 request RECORD_AUDIO with request code 10014, the same code the annotation
 * declares, and on grant records the sandbox media permission on the panel under the key
 * "Microphone.requestAccess".
 */
package com.iqiyi.webview.plugins;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.annotation.WebViewPlugin;

/**
 * 麦克风权限插件
 * <p>
 * 申请录音权限，授权后通过 QYWebviewCorePanel 标记沙箱媒体权限已授予。
 */
@WebViewPlugin(name = "Microphone", requestCodes = 10014)
public class MicrophonePlugin extends PermissionPlugin2 {

    private final QYWebviewCorePanel webviewPanel;

    public MicrophonePlugin(QYWebviewCorePanel webviewPanel) {
        this.webviewPanel = webviewPanel;
    }

    @Override
    protected String getPermission() {
        return "android.permission.RECORD_AUDIO";
    }

    @Override
    protected int getRequestCode() {
        return 10014;
    }

    @Override
    protected void onPermissionGranted() {
        // When no panel was supplied, nothing is recorded on grant.
        if (webviewPanel != null) {
            webviewPanel.markSandboxMediaPermissionGranted("Microphone.requestAccess");
        }
    }
}
