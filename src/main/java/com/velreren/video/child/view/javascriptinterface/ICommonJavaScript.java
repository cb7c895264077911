/*
 * Login actions a web page can request, with or without a follow-up URL.
 */
package com.velreren.video.child.view.javascriptinterface;

public interface ICommonJavaScript {

    void userLogin();

    void userLoginWithNextUrl(String nextUrl);
}
