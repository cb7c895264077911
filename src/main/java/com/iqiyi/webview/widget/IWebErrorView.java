package com.iqiyi.webview.widget;

/**
 * An error page of the web container that can be told what to do when the user acts on it.
 */
public interface IWebErrorView {
    void setErrorCallback(IErrorCallback callback);
}
