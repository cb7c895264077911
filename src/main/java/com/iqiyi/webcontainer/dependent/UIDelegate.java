/*
 * Host hooks for the web container's UI. They cover an error page view with its click callback, a
 * reload callback, a bottom download view, and a share popup factory. ShareWindow tries that
 * factory before the main delegate.
 */
package com.iqiyi.webcontainer.dependent;

import app.share.ShareCallback;

import android.view.View;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public interface UIDelegate {
    interface ErrorPageOnclickCallback {
        void callback();
    }

    void destroy();

    View getErrorPage();
    ErrorPageOnclickCallback getErrorPageOnclickCallback();
    QYWebviewCorePanel.UIReloadCallback getUIReloadCallback();

    void setUIReloadCallback(QYWebviewCorePanel.UIReloadCallback uiReloadCallback);

    void setErrorPage(View page);
    void setErrorPageOnclickCallback(ErrorPageOnclickCallback callback);
    void seBottomDownloadUI(View bottomDialog );
    ShareCallback createSharePopWindow(QYWebviewCorePanel webviewCorePanel);
}
