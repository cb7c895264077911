/*
 * Lets page JavaScript ask whether it handles uploads itself and ask the app to open its file
 * chooser. Both depend on one shared value that starts at 0 and is set only once. Opening the
 * chooser first fixes that value at -1 if it is still unset, so a later setIsSupportUpload(1)
 * cannot turn the chooser off. The chooser opens only when the value is not 1 and a
 * FileChooserWebChromeClient was supplied.
 */
package com.iqiyi.webcontainer.interactive;

import android.webkit.JavascriptInterface;

/**
 * H5通信，主要用于判断h5是否支持调起app的文件选择器
 **/
public class FileChooserBridge {
    /**
     * 0 means not yet decided and 1 means the page uploads by itself. Only the first non-0 value
     * written through setIsSupportUpload is kept.
     */
    private volatile int uploadSupport = 0;
    private final Object lock = new Object();
    private FileChooserWebChromeClient chooser;

    public FileChooserBridge(FileChooserWebChromeClient chooser) {
        this.chooser = chooser;
    }

    public int getIsSupportUpload() {
        return uploadSupport;
    }

    /**
     * 返回H5是否已自行实现上传功能，为true时不调起app的文件选择器
     **/
    @JavascriptInterface
    public boolean isSupport() {
        return getIsSupportUpload() == 1;
    }

    /**
     * H5调用该函数表示H5没有实现上传功能，希望调用APP调起文件选择器
     **/
    @JavascriptInterface
    public void openCustomFileChooser() {
        // The no-argument call asks for images only and passes no capture value.
        openCustomFileChooser("image/*", null);
    }

    public void setIsSupportUpload(int isSupport) {
        synchronized (lock) {
            // Once the value is no longer 0, later calls do nothing, so the first caller's value
            // wins.
            if (getIsSupportUpload() == 0) {
                uploadSupport = isSupport;
            }
        }
    }

    @JavascriptInterface
    public void openCustomFileChooser(String acceptType, String capture) {
        setIsSupportUpload(-1);
        if (!isSupport() && chooser != null) {
            chooser.openCustomFileChooser(acceptType, capture);
        }
    }
}
