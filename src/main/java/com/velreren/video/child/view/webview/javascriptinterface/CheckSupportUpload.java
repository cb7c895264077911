/*
 * JavaScript bridge that tells the page whether album upload is supported and opens a file chooser
 * through CartoonWebChromeClient. Support is a tri-state int that can be set only once.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

import android.webkit.JavascriptInterface;

import com.velreren.video.child.view.webview.CartoonWebChromeClient;

public class CheckSupportUpload {
    private int isSupportUpdate = 0;//0代表没有调用过方法，1表示支持，-1表示不支持
    private CartoonWebChromeClient mCartoonWebChromeClient;
    /**
     * Serializes the check-then-set in setIsSupportUpload.
     */
    private final Object lock=new Object();
    public CheckSupportUpload(CartoonWebChromeClient cartoonWebChromeClient) {
        this.mCartoonWebChromeClient = cartoonWebChromeClient;
    }
    public int getIsSupportUpload() {
        return isSupportUpdate;
    }

    /**
     * 是否支持相册上传
     */
    @JavascriptInterface
    public boolean isSupport() {
        return getIsSupportUpload() == 1;
    }

    /**
     * 允许从相册中选图
     */
    @JavascriptInterface
    public void openCustomFileChooser() {
        // Defaults to images of any type, with no capture hint.
        openCustomFileChooser("image/*", null);
    }
    public void setIsSupportUpload(int isSupportUpload) {
        synchronized(lock){
            // Only the first write away from 0 is kept; every later call leaves the value as it
            // is.
            if(getIsSupportUpload()==0){
            this.isSupportUpdate = isSupportUpload;
        }
        }
    }

    @JavascriptInterface
    public void openCustomFileChooser(String acceptType, String capture) {
        // With state 0 this sets -1, isSupport is false and the chooser opens; with state already
        // 1 the value stays 1, isSupport is true and no chooser opens.
        setIsSupportUpload(-1);
        if (!isSupport()) {
            if (mCartoonWebChromeClient != null) {
                mCartoonWebChromeClient.openCustomFileChooser(acceptType, capture);
            }
        }
    }
}
