package com.iqiyi.webcontainer.dependent;

import app.share.ShareCallback;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class ShareWindow {

    /**
     * Returns the UI delegate's window when it produces one, otherwise the default delegate's, or
     * null when neither is set.
     */
    public static ShareCallback createSharePopWindow(QYWebviewCorePanel webviewCorePanel) {
        // Prefer the share window built by the UI delegate
        if (DelegateUtil.getInstance().getUIDelegate() != null && DelegateUtil.getInstance().getUIDelegate().createSharePopWindow(webviewCorePanel) != null) {
            // The UI delegate's factory is called a second time here, so it runs twice per share
            // when it returns non-null.
            return DelegateUtil.getInstance().getUIDelegate().createSharePopWindow(webviewCorePanel);
        }
        // Otherwise fall back to the default delegate
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.createSharePopWindow(webviewCorePanel);
        }
        return null;
    }
}
