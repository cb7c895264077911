/*
 * Error page for a web container that inherits the layout and animation of WebEmptyView. It is
 * bound to a WebBridge through init, and on click it checks for a network connection. It shows a
 * toast when there is none, and otherwise hands the bridge to the registered ErrorCallback.
 */
package com.iqiyi.webview.widget;

import android.content.Context;
import android.view.View;

import com.iqiyi.webview.WebBridge;

import org.velreren.basecore.widget.Unit;

import app.network4.NetworkTypeUtils;

public class WebErrorView extends WebEmptyView implements IWebWidget, View.OnClickListener, IWebErrorView {
    public WebBridge mBridge;
    private ErrorCallback mErrorCallback;

    public WebErrorView(Context context) {
        super(context);
    }

    /**
     * Keeps the bridge for later callbacks and returns itself as the widget view.
     */
    @Override
    public View init(WebBridge webBridge) {
        mBridge = webBridge;

        return this;
    }

    @Override
    public void onClick(View v) {
        // A null extra network name is taken to mean no connection, and in that case the callback
        // is not called.
        boolean hasNet = NetworkTypeUtils.getExtraNetworkName(v.getContext()) != null;
        if (!hasNet) {
            Unit.showToast(getContext(), "网络未连接");
            return;
        }

        mErrorCallback.handle(mBridge);
    }

    @Override
    public void setErrorCallback(IErrorCallback callback) {
    }

    /**
     * Stores the callback that onClick calls with the bound bridge once the network check passes.
     */
    public void setErrorCallback(ErrorCallback callback) {
        mErrorCallback = callback;
    }

    public interface ErrorCallback {
        void handle(WebBridge bridge);
    }
}
