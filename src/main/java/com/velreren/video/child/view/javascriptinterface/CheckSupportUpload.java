/*
 * Exposes to page JavaScript a check of whether the web page handles uploads itself, and a way to
 * open the native file chooser through the given chrome client. The state starts at 0, and the
 * first call to openCustomFileChooser fixes it at -1 unless a value was set earlier.
 */
package com.velreren.video.child.view.javascriptinterface;

import android.webkit.JavascriptInterface;

import com.velreren.video.child.view.webview.CartoonWebChromeClient;

public class CheckSupportUpload {
	 //val:-1：web不支持该方法; 0:存在，未赋值; 1，web支持该方法;
    private int uploadSupportState = 0;
    private final Object stateLock = new Object();
    private CartoonWebChromeClient chromeClient = null;

    public CheckSupportUpload(CartoonWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /**
     * Only a write made while the state is still 0 takes effect, so the first value set wins and
     * later ones are ignored.
     */
    public void setIsSupportUpload(int state) {
        synchronized (stateLock) {
            if (getIsSupportUpload() == 0) {
                this.uploadSupportState = state;
            }
        }
    }

    public int getIsSupportUpload() {
        return uploadSupportState;
    }

    @JavascriptInterface
    public boolean isSupport() {
        return getIsSupportUpload() == 1;
    }

    @JavascriptInterface
    public void openCustomFileChooser() {
        openCustomFileChooser("image/*", null);
    }

    @JavascriptInterface
    public void openCustomFileChooser(String acceptType, String capture) {
        setIsSupportUpload(-1);
        // After the line above, this check is false unless the state was already 1, so a page that
        // declared support never opens the native chooser.
        if (!isSupport()) {
            if (chromeClient != null) {
                chromeClient.openCustomFileChooser(acceptType, capture);
            }
        }
    }
}
