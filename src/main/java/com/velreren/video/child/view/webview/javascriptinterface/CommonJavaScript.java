/*
 * Forwards login requests from page JavaScript to the callback given to setCallBack; while no
 * callback is set, calls are dropped.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

import android.webkit.JavascriptInterface;

public class CommonJavaScript implements
        com.velreren.video.child.view.webview.javascriptinterface.ICommonJavaScript {

    /**
     * Null until setCallBack; each call replaces the previous target.
     */
    private ICommonJavaScript callBack = null;

    public void setCallBack(ICommonJavaScript cb) {
        this.callBack = cb;
    }

    @JavascriptInterface
    @Override
    public void userLogin() {
        if (callBack != null) {
            callBack.userLogin();
        }
    }

    @JavascriptInterface
    @Override
    public void userLoginWithNextUrl(String nextUrl) {
        if (callBack != null) {
            callBack.userLoginWithNextUrl(nextUrl);
        }
    }


}
