/*
 * A WebView subclass that keeps one MessageHandler reference, reachable through a getter and a
 * setter. Its four constructors pass their arguments straight to the matching WebView constructors
 * and add no setup of their own.
 */
package com.iqiyi.webview.webcore;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SystemWebView extends WebView {

    /**
     * Starts as null, so getMessageHandler returns null until setMessageHandler is called. The
     * value is stored exactly as given, with no null check.
     */
    private MessageHandler messageHandler;

    public SystemWebView(Context context) {
        super(context);
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SystemWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
