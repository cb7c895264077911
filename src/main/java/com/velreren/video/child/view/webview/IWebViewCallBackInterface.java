/*
 * Host side of CartoonWebViewClient, which forwards page start, finish with the aid, title, errors
 * and download requests here; progress, override and top-style calls are not made by that client.
 */
package com.velreren.video.child.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.json.JSONObject;

public interface IWebViewCallBackInterface {

    public void onProgressChanged(WebView view, int newProgress);

    /**
     * CartoonWebViewClient calls this with a single space for a blank ad name, and only when the
     * app id is not -1.
     */
    public void doDownLoad(String adName, String url, int notifyId);

    public void onReceivedTitle(WebView view, String title);

    boolean haveOverrideUrlLoading(boolean tag);

    void onPageFinished(String aid);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onError(int errorCode, String description, String failingUrl);

    void setWebTopStyle(JSONObject properties);
}
