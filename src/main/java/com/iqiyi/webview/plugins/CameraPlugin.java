/*
 * Requests the camera permission through PermissionPlugin2 and, once granted, marks camera access
 * as granted on the webview panel when one was supplied.
 */
package com.iqiyi.webview.plugins;

import android.Manifest;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.annotation.WebViewPlugin;

@WebViewPlugin(name = "Camera", requestCodes = 10013)
public class CameraPlugin extends PermissionPlugin2 {
    private final QYWebviewCorePanel webviewPanel;

    public CameraPlugin(QYWebviewCorePanel webviewPanel) {
        this.webviewPanel = webviewPanel;
    }

    @Override
    protected int getRequestCode() {
        // Must match the requestCodes value in the annotation above.
        return 10013;
    }

    @Override
    protected String getPermission() {
        return Manifest.permission.CAMERA;
    }

    @Override
    protected void onPermissionGranted() {
        if (webviewPanel != null) {
            webviewPanel.markSandboxMediaPermissionGranted("Camera.requestAccess");
        }
    }
}
