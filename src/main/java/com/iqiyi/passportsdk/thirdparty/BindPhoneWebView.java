/*
 * Extends the base web view with two JavaScript bridges, exposed to the page as newDevice and
 * bindPhone. It loads either the phone-binding page or the email new-device verification page.
 * When the page calls bindPhone.postValues, the call is posted to the view's UI thread and reports
 * success to the registered listener.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import constants.PassportUrls;

public class BindPhoneWebView extends EzWebView {

    private BindResultListener bindResultListener;

    class BindPhoneBridge {
        @JavascriptInterface
        public void postValues(final String json) {
            // JavaScript interface calls arrive off the UI thread, so the listener call is posted
            // to run on the view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    callListener(true);
                }
            });
        }
    }
    class NewDeviceBridge {
        @JavascriptInterface
        public void getAccountToken(final String value) {

        }
    }

    public BindPhoneWebView(Context context) {
        super(context);
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJS();
    }

    public BindPhoneWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJS();
    }


    /**
     * Each constructor calls this after super, so both bridges exist before any page loads. The
     * second argument is the global object name the page script uses.
     */
    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        addJavascriptInterface(new NewDeviceBridge(), "newDevice");
        addJavascriptInterface(new BindPhoneBridge(), "bindPhone");
    }

    public void loadBindPhone() {
        loadUrl(PassportUrls.getBindPhoneUrl());
    }

    public void loadVerifyNewDevice() {
        loadUrl(PassportUrls.getEmailVerifyUrl());
    }

    public void setBindResultListener(BindResultListener bindResultListener) {
        this.bindResultListener = bindResultListener;
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void callListener(boolean success) {
        if (bindResultListener != null) {
            bindResultListener.onBindResult(success);
        }
    }

    public interface BindResultListener {
        // 是否绑定手机成功
        void onBindResult(boolean success);
    }
}
