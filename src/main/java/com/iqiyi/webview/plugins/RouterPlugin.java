/*
 * Opens app pages named by a URL through ActivityRouter and relays results back to page script.
 * openPage settles its call from the router callbacks. openPageForResult parks its call in
 * pendingCall, starts the page with request code 10003, and resolves it when
 * handleOnActivityResult sees that code. setPageResult is the other half: it runs inside the
 * opened page and sets the result its hosting activity hands back.
 */
package com.iqiyi.webview.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import logging.Logger2;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import com.velreren.video.child.utils.StringUtils;

import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 通过 ActivityRouter 打开页面的路由插件，支持回传页面结果
 */
@WebViewPlugin(name = "Router", requestCodes = 10003)
public class RouterPlugin extends Plugin {

    /**
     * Holds at most one outstanding openPageForResult call. A second request replaces the first
     * before it is answered. The slot is cleared once the call is resolved or on a routing
     * failure.
     */
    private PluginCall pendingCall;

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 10003) {
            JSObject res = new JSObject();
            // Only RESULT_OK carries data: status 1 with page_result, which is empty when the
            // intent is null. Any other code gives status 0 with no data, such as a cancelled
            // page.
            if (resultCode == Activity.RESULT_OK) {
                String result = (intent != null) ? StringUtils.toSafeString(intent.getStringExtra("page_result")) : "";
                res.put("data", result);
                res.put("status", 1);
            } else {
                res.put("status", 0);
            }
            // A result that arrives with no parked call is dropped.
            if (pendingCall != null) {
                pendingCall.resolve(res);
                pendingCall = null;
            }
        }
    }

    /**
     * 打开路由
     */
    @PluginMethod
    public void openPage(final PluginCall call) {

        Context context = getBridge().getContext();
        String url = call.getData().getString("url");
        ActivityRouter.getInstance().start(context, url, new IRouteCallBack() {

            @Override
            public void beforeOpen(Context mContext, String mUrl) {
            }

            @Override
            public void afterOpen(Context mContext, String mUrl) {
                // Resolves only once the router reports the page as opened; error and notFound
                // reject instead.
                call.resolve();
            }

            @Override
            public void error(Context mContext, String mUrl, Throwable e) {
                Logger2.log("RouterPlugin", "openPage error: ", "url: " + mUrl, e);
                call.reject("打开页面失败");
            }

            @Override
            public void notFound(Context mContext, String mUrl) {
                Logger2.log("RouterPlugin", "openPage notFound: ", "url: " + mUrl);
                call.reject("找不到页面");
            }

        });
    }

    /**
     * 打开路由并接收结果返回
     */
    @PluginMethod
    public void openPageForResult(final PluginCall call) {
        String url = call.getData().getString("url");
        QYIntent intent = new QYIntent(url);
        intent.setRequestCode(10003);
        // Parked before starting so the error and notFound callbacks can clear it. afterOpen
        // leaves it parked because the answer arrives through handleOnActivityResult.
        pendingCall = call;
        ActivityRouter.getInstance().startForResult(getActivity(), intent, new IRouteCallBack() {
            @Override
            public void beforeOpen(Context mContext, String mUrl) {

            }

            @Override
            public void afterOpen(Context mContext, String mUrl) {

            }

            @Override
            public void error(Context mContext, String mUrl, Throwable e) {
                Logger2.log("RouterPlugin", "openPage error: ", "url: " + mUrl, e);
                pendingCall = null;
                call.reject("打开页面失败");
            }

            @Override
            public void notFound(Context mContext, String mUrl) {
                Logger2.log("RouterPlugin", "openPage notFound: ", "url: " + mUrl);
                pendingCall = null;
                call.reject("找不到页面");
            }
        });
    }

    @PluginMethod
    public void setPageResult(PluginCall call) {
        String pageResult = call.getData().getString("page_result");
        // An empty or absent page_result rejects and leaves the activity result unset.
        if (!TextUtils.isEmpty(pageResult)) {
            Intent intent = new Intent();
            intent.putExtra("page_result", pageResult);
            // Sets the result on the activity hosting this page, returned to its launcher as
            // RESULT_OK with the page_result extra.
            getActivity().setResult(Activity.RESULT_OK, intent);
            call.resolve();
        } else {
            call.reject("page_result不能为空");
        }
    }

}
