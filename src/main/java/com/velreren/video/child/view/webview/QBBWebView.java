/*
 * Hosts a web page that calls native code through JavaScript prompt(): onJsPrompt passes the
 * prompt message (a dotted method path) and default value (a JSON parameter string) to
 * InnerJavascriptInterface.call. That call finds a matching @JavascriptInterface method on the
 * CocosH5JsBridage instance by reflection and returns its result as the prompt's answer.
 * Asynchronous bridge methods get a CompletionHandler that answers later by evaluating
 * qbb.callbackFromNative with the request's __uuid. Native events are pushed to the page as qbb.*
 * calls through evaluateJavascript(String), which moves to the main thread. The _uuid field links
 * the bridge to the share-result receiver, and onDestroy unregisters both receivers.
 */
package com.velreren.video.child.view.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemDetail;
import com.iqiyi.iig.shai.ihuman.vasdk.core.model.ItemList;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.pingback.BabelStatics;

import androidx.annotation.Keep;
import app.dialog7.ShareDialog2;
import logging.Logger2;
import network.BizWhitelist;
import app.pingback3.PingbackHelper;
import talviza.PingbackLogger;
import app.share2.ShareHelper;
import app.util6.BitmapUtil2;
import app.util6.ResourceUtils;
import app.util6.TextHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class QBBWebView extends WebView {
    private static final String TAG = "QBBWebView";
    private Context mContext;
    private IQBBWebViewCallback mWebVIewCallback;

    /**
     * Posts work to the main looper, so script evaluation asked for on another thread runs on the
     * WebView's UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * In this class it is reached through onJsPrompt, which calls it directly, so prompt() is the
     * path from the page into the bridge.
     */
    private InnerJavascriptInterface innerJavascriptInterface = new InnerJavascriptInterface();
    /**
     * Object whose public methods the bridge looks up by name. It also builds the one-value JSON
     * results used by the share callbacks.
     */
    private CocosH5JsBridage jsb = null;
    NetworkChangeReceiver mNetworkChangeReceiver = null;
    WXShareResultReceiver wxShareResultReceiver = null;
    private BabelStatics mBabelStatics ;

    /**
     * Last share result code taken from the broadcast, where 1 means success. It is static, so
     * every instance shares it.
     */
    private static int wxShareRes = -1;

    private WebViewShareData mCurrentShareItem;

    /**
     * Order matters here: mContext is set before registerWX and initNetWorkReceiver because both
     * use it, and jsb exists before init installs the prompt handler that dispatches to it.
     */
    public QBBWebView(Context context, IQBBWebViewCallback callback, BabelStatics babelStatics) {
        super(context);
        mWebVIewCallback = callback;
        mContext = context;
        mBabelStatics = babelStatics;
        jsb = new CocosH5JsBridage(this, babelStatics,context);
        registerWX();
        initNetWorkReceiver();
        init();
    }

    /**
     * Request id of the most recent bridge call that carried __uuid. An async completion or a
     * share-result broadcast clears it once it answers, so a later broadcast answers with an empty
     * id.
     */
    String _uuid = "";

    /**
     * Keeps the text after the last dot, so "qbb.getUserInfo" gives "getUserInfo". A string with
     * no dot gives "", and getMethod finds no method for that.
     */
    private String parseMethodName(String data) {
        int index = data.lastIndexOf('.');
        String method = "";
        if (index != -1) {
            method = data.substring(index + 1);
        }
        return method;
    }

    private class InnerJavascriptInterface {
        private void PrintDebugInfo(final String msg) {
            Logger2.debug(TAG, msg);
        }

        /**
         * Builds the prompt answer. A sync call returns its value as text ("" when the value is
         * null). Any failure returns {"code":-1}, and so does the start of an async call, whose
         * real result arrives later through qbb.callbackFromNative.
         */
        @JavascriptInterface
        @Keep
        public String call(String uri, String objec) {

            String methodName = parseMethodName(uri.trim());
            JSONObject ret = new JSONObject();
            try {
                // Default answer that every early return and every async start sends back.
                ret.put("code", -1);
            }catch (JSONException e){
                e.printStackTrace();
            }
            if (jsb == null) {
                PrintDebugInfo(
                        "Js bridge  called, but can't find a corresponded JavascriptInterface object , please check your code!");
                return ret.toString();
            }

            // look up the bridge method by name and signature
            Class jsbClass = jsb.getClass();
            Method method = null;
            String uuidjs = null;
            boolean isAsyncCall = false;

            String fullMethodName = uri;
            String paramStr = objec;
            /* invoke method */
            try {
                // This local JSONObject shadows the jsb field, so the invocations below must name
                // QBBWebView.this.jsb.
                JSONObject jsb = null;
                boolean use2Param = false;
                try {
                    // The parameter string must parse as a JSON object. Otherwise the call ends
                    // here with the default answer.
                    jsb = new JSONObject(paramStr);
                    if (jsb.has("__uuid")) {
                        uuidjs = jsb.getString("__uuid");
                        _uuid = uuidjs;
                    }
                    // Any key counts, __uuid included, so an object that holds only __uuid still
                    // sets use2Param to true.
                    Iterator keys = jsb.keys();
                    if (keys.hasNext() == false) {
                        use2Param = false;
                    } else {
                        use2Param = true;
                    }

                } catch (JSONException e) {
                    PrintDebugInfo(e.toString());
                    e.printStackTrace();
                    return ret.toString();
                }
                try {
                    // Lookup order: (String, CompletionHandler) first. Failing that,
                    // (CompletionHandler) when a __uuid was sent; otherwise no-arg for {} or
                    // (String) for a non-empty object. Example: {"__uuid":"7","a":1} against a
                    // bridge that only has share(CompletionHandler) resolves to that method.
                    method = jsbClass.getMethod(methodName,
                            new Class[]{String.class, CompletionHandler.class});
                    isAsyncCall = true;
                } catch (Exception e1) {
                    try {
                        if (!TextHelper.isNullString(uuidjs)) {
                            method = jsbClass.getMethod(methodName,
                                    new Class[]{CompletionHandler.class});
                            // The handler-only signature takes no string, so the parameter JSON is
                            // dropped for this call.
                            use2Param = false;
                            isAsyncCall = true;
                        } else {
                            if (!use2Param) {
                                method = jsbClass.getMethod(methodName, null);
                            } else {
                                method = jsbClass.getMethod(methodName,
                                        new Class[]{String.class});
                            }
                        }
                    } catch (Exception e2) {
                        method = null;
                    }
                }
                if (method == null) {

                    PrintDebugInfo(
                            "Not find method \"" + methodName
                                    + "\" implementation! please check if the  signature or namespace of the method is right ");
                    return ret.toString();
                }
                // A method that matches by name and signature is still refused unless it carries
                // @JavascriptInterface.
                Annotation annotation = method.getAnnotation(JavascriptInterface.class);
                if (annotation == null) {
                    PrintDebugInfo(
                            "Method " + methodName
                                    + " is not invoked, since  it is not declared with JavascriptInterface annotation! ");
                    return ret.toString();
                }
                method.setAccessible(true);
                // Local copy that the handler below captures, so each async call keeps its own id
                // even after _uuid changes.
                String uuid = uuidjs;
                if (isAsyncCall == false) {
                    Object returnValue = null;
                    if (use2Param == false) {
                        returnValue = method.invoke(QBBWebView.this.jsb, null);
                    } else {
                        returnValue = method.invoke(QBBWebView.this.jsb, paramStr);
                    }

                    if (returnValue == null) {
                        return "";
                    } else {
                        return returnValue.toString();
                    }
                } else {

                    CompletionHandler completeHandle = new CompletionHandler() {

                        // The result must be null or a JSON object string. It is parsed, tagged
                        // with the request's __uuid and sent as qbb.callbackFromNative({...}). A
                        // result that is not an object throws here and is only printed, so the
                        // page gets no callback. The flag does not change the output, so progress
                        // updates are sent the same way as the final result.
                        private void complete(Object retValue, boolean complete) {
                            try {
                                JSONObject ret = retValue == null ? new JSONObject() : new JSONObject(retValue.toString());
                                ret.put("__uuid", uuid);
                                _uuid = "";
                                // When the request carried no __uuid (possible on the (String,
                                // CompletionHandler) path), nothing is sent to the page.
                                if (uuid != null) {
                                    String uri = "qbb.callbackFromNative(" + ret.toString() + ")";
                                    evaluateJavascript(uri);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void complete(Object retValue) {
                            complete(retValue, true);
                        }

                        public void complete() {
                            complete(null, true);
                        }

                        public void setProgressData(Object value) {
                            complete(value, false);
                        }
                    };

                    if (use2Param == false) {
                        method.invoke(QBBWebView.this.jsb, completeHandle);
                    } else {
                        method.invoke(QBBWebView.this.jsb, paramStr, completeHandle);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                PrintDebugInfo(
                        String.format("Call failed：The parameter of \"%s\" in Java is invalid.",
                                fullMethodName));
                return ret.toString();
            }
            return ret.toString();
        }
    }



    /**
     * Registers under the key "QBBWebView", which onDestroy uses to unregister. Each network
     * change is forwarded to the page as qbb.onNetworkChanged().
     */
    private void initNetWorkReceiver() {
        if (mNetworkChangeReceiver == null) {
            mNetworkChangeReceiver = NetworkChangeReceiver.getInstance(mContext);
        }

        mNetworkChangeReceiver.register("QBBWebView", new BizWhitelist() {
            @Override
            public void onNetworkChange(NetworkStatus networkStatus) {
                onNetWorkChanged();
            }
        });
    }

    public void doLoginStatusChange(){
        evaluateJavascript("qbb.onLoginChanged()");
    }

    /**
     * Undoes the constructor's registrations, resets the PingbackLogger that onConsoleMessage
     * feeds, and drops the callback and context. Afterwards showOrHideBackBtn and onGameLoadFinish
     * do nothing, and isBackBtnVisible returns false.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(wxShareResultReceiver);
        PingbackLogger.instance.reset();
        if (mNetworkChangeReceiver != null) {
            mNetworkChangeReceiver.unregister("QBBWebView");
        }
        mNetworkChangeReceiver = null;
        mWebVIewCallback = null;
        mContext = null;
    }


    /**
     * Registers with LocalBroadcastManager, so the share result must be sent as a local broadcast
     * from this process to arrive here.
     */
    private void registerWX() {
        wxShareResultReceiver = new WXShareResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(wxShareResultReceiver, filter);
    }

    /**
     * Runs inline when already on the main looper and posts otherwise. WebView methods must be
     * called on its UI thread, and bridge completions may run on other threads.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void toEvaluateJavascript(String uri) {
        super.evaluateJavascript(uri, null);
    }

    /**
     * Entry point for every qbb.* notification in this class. Callers may use it from any thread,
     * and no result is returned.
     */
    public void evaluateJavascript(final String uri) {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                toEvaluateJavascript(uri);
            }
        });

    }

    /**
     * Passes straight through without switching threads, so the caller must already be on the UI
     * thread, as the WebViewClient callbacks are.
     */
    @Override
    public void evaluateJavascript(final String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
    }

    /**
     * Turns on JavaScript, file access from file URLs, DOM storage, databases and autoplay without
     * a user gesture. It then installs two clients: the chrome client carries the prompt bridge
     * and console logging, and the web client injects page globals and reports page start.
     */
    public void init() {
        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            Logger2.error(TAG, "setJavaScriptEnabled fail," + e.getMessage());
        }
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setPluginState(WebSettings.PluginState.ON);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccessFromFileURLs(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);

        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Each console line is recorded with its line number and source, both in the
                // pingback log and in the debug log.
                String logInfo = "onConsoleMessage: " + consoleMessage.lineNumber() + "  "
                        + consoleMessage.message() + "  " + consoleMessage.sourceId();
                PingbackLogger.instance.log(logInfo);
                Logger2.log(TAG, logInfo);

                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                Logger2.log(TAG, "onJsPrompt--msg---" + message);
                // The confirmed string becomes prompt()'s return value in the page. Returning true
                // tells the WebView the prompt was handled, so no dialog is shown.
                String responseValue = innerJavascriptInterface.call(message, defaultValue);
                result.confirm(responseValue);

                return true;
            }

        });

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // mark the environment and provide window.performance.now if missing
                String uri="window.qbb_env='qbb_web',null==window.performance&&(window.performance={now:Date.now});";
                // Called from a WebViewClient callback on the UI thread, so no thread switch is
                // needed. The result is only logged.
                evaluateJavascript(uri, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value){
                        Logger2.log(TAG, "onReceiveValue--"+value);
                    }
                });
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, java.lang.String url, Bitmap favicon) {
                if (null != mWebVIewCallback) {
                    // Passes an empty url and no favicon, not the values the WebView supplied.
                    mWebVIewCallback.onPageStarted(QBBWebView.this, "", null);
                }
            }
        });



    }

    /**
     * Answers the last recorded bridge request. value is true only when the extra wx_share_res
     * equals 1; a missing extra reads as -1, giving false. Example: extra 1 with _uuid "7" sends
     * qbb.callbackFromNative({"value":true,"__uuid":"7"}).
     */
    class WXShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            wxShareRes = intent.getIntExtra("wx_share_res", -1);
            JSONObject ret = new JSONObject();
            try {
                ret.put("value", wxShareRes == 1);
                ret.put("__uuid", _uuid);
                _uuid = "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String uri = "qbb.callbackFromNative(" + ret.toString() + ")";
            evaluateJavascript(uri);
        }
    }


    /**
     * 展示或者隐藏返回按钮
     */
    public void showOrHideBackBtn(boolean toShow) {
        if (mWebVIewCallback != null) {
            mWebVIewCallback.showOrHideBackBtn(toShow);
        }
    }

    /**
     * Returns false when no host callback is set, including after onDestroy.
     */
    public boolean isBackBtnVisible() {
        if (mWebVIewCallback != null) {
            return mWebVIewCallback.isBackBtnVisibile();
        }
        return false;
    }


    public void onEmbededVideoEnd() {
        evaluateJavascript("qbb.onEmbededVideoEnd()");
    }

    public void onValroViaBegin() {
        evaluateJavascript("qbb.onValroViaBegin()");
    }

    public void onValroViaReceiveText(String text, boolean hasAnswer) {
        // JSONObject.quote makes text an escaped, double-quoted JS string literal, so he said "hi"
        // becomes "he said \"hi\"". The boolean is appended as true or false.
        String uri = "qbb.onValroViaReceiveText("+JSONObject.quote(text)+", "+ hasAnswer+ ")";
        evaluateJavascript(uri);
    }

    public void onValroViaReceiveAnswer(String text, String source) {
        String uri = "qbb.onValroViaReceiveAnswer("+JSONObject.quote(text)+", "+ JSONObject.quote(source)+ ")";
        evaluateJavascript(uri);
    }

    public void onValroViaEnd() {
        evaluateJavascript("qbb.onValroViaEnd()");
    }

    public void onTTSBegin(String text) {
        String uri = "qbb.onTTSBegin("+JSONObject.quote(text)+")";
        evaluateJavascript(uri);
    }

    public void onTTSEnd(String text, boolean isQuiz) {
        String uri = "qbb.onTTSEnd("+JSONObject.quote(text)+", "+isQuiz+ ")";
        evaluateJavascript(uri);
    }

    public void onValroViaBeginV2() {
        evaluateJavascript("qbb.onValroViaBeginV2()");
    }

    public void onValroViaReceiveTextV2(String text, boolean hasAnswer) {
        String uri = "qbb.onValroViaReceiveTextV2("+JSONObject.quote(text)+", "+ hasAnswer+ ")";
        evaluateJavascript(uri);
    }

    public void onValroViaEndV2() {
        evaluateJavascript("qbb.onValroViaEndV2()");
    }

    public void onTTSBeginV2(String text) {
        String uri = "qbb.onTTSBeginV2("+JSONObject.quote(text)+")";
        evaluateJavascript(uri);
    }

    public void onTTSEndV2(String text, boolean isQuiz) {
        String uri = "qbb.onTTSEndV2("+JSONObject.quote(text)+", "+isQuiz+ ")";
        evaluateJavascript(uri);
    }

    /**
     * A null list, null nodes or no nodes send an empty array, qbb.onValroViaReceiveItems([]).
     * Null entries are skipped, and every other item becomes {id, name, image}.
     */
    public void onValroViaReceiveItems(ItemList itemList){
        JSONArray array = new JSONArray();
        if (null != itemList) {
            List<ItemDetail> itemDetails = itemList.nodes;
            if (null != itemDetails && itemDetails.size() > 0) {
                for (int i = 0; i < itemList.nodes.size(); i++) {
                    ItemDetail itemDetail = itemList.nodes.get(i);
                    if (null != itemDetail) {
                        JSONObject js = new JSONObject();
                        try {
                            js.put("id", itemDetail.id);
                            js.put("name", itemDetail.name);
                            js.put("image", itemDetail.image);
                            array.put(js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        String uri = "qbb.onValroViaReceiveItems(" + array.toString()+ ")";
        evaluateJavascript(uri);
    }

    /**
     * Sends a single object {activity, intent, params} with params nested as a JSON object built
     * from the map. On a JSONException the error is printed and the object built so far is still
     * sent.
     */
    public void onValroViaReceiveSkill(String activity, String intent, HashMap<String, String> params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("activity", activity);
            obj.put("intent", intent);
            obj.put("params", new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uri = "qbb.onValroViaReceiveSkill("+ obj.toString()+ ")";
        evaluateJavascript(uri);
    }



    /**
     * A payment return is reported to the page as a VIP change.
     */
    public void onPayBack() {
        evaluateJavascript("qbb.onVIPChanged()");
    }

    public void onUserScoreChanged() {
        evaluateJavascript("qbb.onUserScoreChanged()");
    }

    public void onNetWorkChanged() {
        evaluateJavascript("qbb.onNetworkChanged()");
    }

    public void onGameShow() {
        evaluateJavascript("qbb.onGameShow()");
    }

    public void onGameHide() {
        evaluateJavascript("qbb.onGameHide()");
    }

    /**
     * Reports to the host callback, not the page, and passes an empty url.
     */
    public void onGameLoadFinish() {
        if(null != mWebVIewCallback){
            mWebVIewCallback.onPageFinished("");
        }
    }

    public void onPetLearningVideoEnd() {
        evaluateJavascript("qbb.onPetLearningVideoEnd(true)");
    }


    /**
     * Shares with channel type 1 and reports true or false through the handler, using
     * jsb.makeOneParameterJsonStr. True means the share helper was called, not that the share
     * finished. Null data returns without completing the handler, so the page gets no answer.
     */
    public void shareToThirdParty(final WebViewShareData data, final CompletionHandler<String> handler) {
        mCurrentShareItem = data;
        if (mCurrentShareItem == null) {
            return;
        }

        final ShareBean bean = new ShareBean();
        bean.setChannelType(1);
        bean.setShareType(mCurrentShareItem.getShareType());
        bean.setTitle(mCurrentShareItem.getTitle());
        bean.setDes(mCurrentShareItem.getDesc());
        bean.setUrl(mCurrentShareItem.getLink());
        // Share type 3 needs a local image, so the picture is downloaded first and its path is set
        // as the bitmap URL. A failed download reports false and skips sharing. Other types pass
        // the remote image URL unchanged.
        if (mCurrentShareItem.getShareType() == 3) {
            BitmapUtil2.downloadSharePic(data.getImgUrl(), new ResponseCallback<String>() {
                @Override
                public void onFail(int errorCode, Object msg) {
                    handler.complete(jsb.makeOneParameterJsonStr(false));
                }

                @Override
                public void onSuccess(int code, String bitmapPath) {
                    bean.setBitmapUrl(bitmapPath);
                    ShareHelper.shareToWechat(mContext,bean);
                    handler.complete(jsb.makeOneParameterJsonStr(true));
                }
            });
        } else {
            bean.setBitmapUrl(data.getImgUrl());
            ShareHelper.shareToWechat(mContext, bean);
            handler.complete(jsb.makeOneParameterJsonStr(true));
        }
    }

    /**
     * Shows a share dialog built from the data: the success listener reports true, failure reports
     * false, and dismissing the dialog reports false. The dhw_sharepop block pingback is sent
     * before the dialog opens. Null data returns with no pingback and no answer.
     */
    public void shareWithClubDialogStyle(WebViewShareData data, final CompletionHandler<String> callback) {
        mCurrentShareItem = data;
        if (mCurrentShareItem == null) {
            return;
        }

        PingbackHelper.sendBlock(mBabelStatics,"dhw_sharepop");

        ShareDialog2 dialog = new ShareDialog2.Builder(mContext, ResourceUtils.getString(2131820746), "")
                .setTitle(mCurrentShareItem.getTitle())
                .setImagePath(mCurrentShareItem.getImgUrl())
                .setShareType(mCurrentShareItem.getShareTypeStr())
                .setDescription(mCurrentShareItem.getDesc())
                .setShareUrl(mCurrentShareItem.getLink())
                .setTracker(new  ShareDialog2.ShareTracker(mBabelStatics))
                .setResultListener(new ShareDialog2.ShareResultListener() {
                    @Override
                    public void onShareSucceed(int channel) {
                        if (null != jsb && null != callback) {
                            callback.complete(jsb.makeOneParameterJsonStr(true));
                        }
                    }

                    @Override
                    public void onShareFailed() {
                        if (null != jsb && null != callback) {
                            callback.complete(jsb.makeOneParameterJsonStr(false));
                        }
                    }
                }
                )
                .build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != jsb && null != callback) {
                    callback.complete(jsb.makeOneParameterJsonStr(false));
                }
            }
        });
        dialog.show();
    }

}
