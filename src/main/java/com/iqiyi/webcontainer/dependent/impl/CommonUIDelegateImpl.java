/*
 * Default UI delegate that only stores what callers set. It can build a hidden empty page and
 * install a no-op error click callback. It contributes no bottom download view and no share
 * window, so ShareWindow falls back to the main delegate.
 */
package com.iqiyi.webcontainer.dependent.impl;

import app.share.ShareCallback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import com.iqiyi.webview.widget.WebEmptyView;

import app.screen.DensityUtil;

public class CommonUIDelegateImpl implements UIDelegate {
    /**
     * Stays null until setDefaultEmptyPage or setErrorPage runs.
     */
    private View errorPageView = null;
    private ErrorPageOnclickCallback errorCallback = null;
    private QYWebviewCorePanel.UIReloadCallback reloadCallback = null;

    /**
     * Does nothing when run. Installing it gives callers a non-null callback to invoke safely.
     */
    private ErrorPageOnclickCallback defaultErrorCallback = new ErrorPageOnclickCallback() {
        @Override
        public void callback() {

        }
    };

    @Override
    public void destroy() {
        // Only the page and the error callback are cleared here. The reload callback keeps its
        // value.
        errorPageView = null;
        errorCallback = null;
    }

    @Override
    public View getErrorPage() {
        return errorPageView;
    }

    public void setDefaultEmptyPage(Context context) {

        errorPageView = new WebEmptyView(context);
        errorPageView.setBackgroundColor(WebColorUtil.getThemeBackgroundColor(context));
        // The page starts hidden, and the 140dp top padding below places its content below the top
        // of the container.
        errorPageView.setVisibility(View.GONE);
        FrameLayout.LayoutParams emptyPageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorPageView.setPadding(0, DensityUtil.dpToPx(140.0F), 0, 0);
        errorPageView.setLayoutParams(emptyPageParams);
        ((RelativeLayout) errorPageView).setGravity(Gravity.CENTER_HORIZONTAL);
        ((WebEmptyView) errorPageView).setDefaultImageView();
    }

    @Override
    public void setErrorPage(View errorPage) {
        this.errorPageView = errorPage;
    }

    public void setDefaultErrorPageOnclickCallback() {
        this.errorCallback = defaultErrorCallback;
    }

    @Override
    public void setErrorPageOnclickCallback(ErrorPageOnclickCallback errorPageOnclickCallback) {
        this.errorCallback = errorPageOnclickCallback;
    }

    @Override
    public ErrorPageOnclickCallback getErrorPageOnclickCallback() {
        return errorCallback;
    }

    @Override
    public QYWebviewCorePanel.UIReloadCallback getUIReloadCallback() {
        return reloadCallback;
    }

    @Override
    public void setUIReloadCallback(QYWebviewCorePanel.UIReloadCallback uiReloadCallback) {
       this.reloadCallback=uiReloadCallback;
    }

    @Override
    public void seBottomDownloadUI(View bottomDialog) {

    }

    @Override
    public ShareCallback createSharePopWindow(QYWebviewCorePanel webviewCorePanel) {
        // Returning null makes ShareWindow use the main delegate's share window.
        return null;
    }

}
