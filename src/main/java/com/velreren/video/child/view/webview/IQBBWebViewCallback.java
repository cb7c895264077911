/*
 * Callbacks for a web view host: back button visibility and state, page start, and page finish
 * reporting the aid.
 */
package com.velreren.video.child.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IQBBWebViewCallback {
    public void showOrHideBackBtn(boolean visibleFlag);

    public void onPageStarted(WebView webView, String url, Bitmap b);

    public void onPageFinished(String aid);

    public boolean isBackBtnVisibile();
}
