/*
 * Forwards the page's login requests from JavaScript to a callback set by setCallBack; both calls
 * do nothing while no callback is set.
 */
package com.velreren.video.child.view.javascriptinterface;

import android.webkit.JavascriptInterface;

public class CommonJavaScript implements ICommonJavaScript {

    private ICommonJavaScript callBack = null;

    @Override
    @JavascriptInterface
    public void userLogin() {
        if (callBack != null) {
            callBack.userLogin();
        }
    }

    @Override
    @JavascriptInterface
    public void userLoginWithNextUrl(String nextUrl) {
        if (callBack != null) {
            callBack.userLoginWithNextUrl(nextUrl);
        }
    }

    /**
     * Replacing or clearing the callback changes where later login calls from the page go.
     */
    public void setCallBack(ICommonJavaScript callBack) {
        this.callBack = callBack;
    }

}
