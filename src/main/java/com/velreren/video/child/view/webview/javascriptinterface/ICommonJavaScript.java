/*
 * Two login actions a page can request: a plain one and one that carries a follow-up URL.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

public interface ICommonJavaScript {
    void userLogin();

    void userLoginWithNextUrl(String url);
}
