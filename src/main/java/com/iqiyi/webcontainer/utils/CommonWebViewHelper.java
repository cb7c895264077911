/*
 * Opens web container screens through a router, and can delay the launch by first preloading the
 * page behind a loading dialog. A single instance, built on the first getInstance call, reads a
 * cloud JSON config once in its constructor to set switches and a random sampling value. The
 * public entry points build a router intent for the common, transparent, independent or
 * online-service route. Most attach the configuration under the "_$$_navigation" key, plus an
 * optional key/value pair and flags, then finish in startActivityByIntent or ActivityRouter.start.
 * Deprecated overloads convert the older configuration type first and then follow the same path.
 */
package com.iqiyi.webcontainer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import logging.Logger2;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.WebLoadFinishCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCache;
import com.velreren.video.child.utils.StringUtils;

import java.util.Random;

import webview.util.WebViewConfigConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.toast.StrongLoadingToast;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import web.switches.AppConfig;

import app.utils.CommonUtils;

import app.webcore.WebCoreHolder;

public class CommonWebViewHelper {
    /**
     * Turned off only when the first element of the cloud "v940" array is the string "false"; it
     * stays true when there is no config.
     */
    private boolean enabled = true;
    /**
     * Picks the new or old online-service route; loadCloudControl overwrites it from
     * CommonUtils.isWebLoadAllowed before any config is parsed.
     */
    private boolean useNewService = true;
    /**
     * Result of isCloudFlagOn for the "v970" array: true unless that array's first element is the
     * string "false".
     */
    private boolean cloudFlag = true;
    /**
     * Random value picked once in the constructor from [0, randomRange), or from (-1, 0] when the
     * range is -1; isUploadMessageForOV compares it with 1.
     */
    private Double randomThreshold = 0d;
    /**
     * Upper bound for randomThreshold, taken from the first element of "v960". It is -1 when that
     * array is absent or its first element is not numeric, and stays 0 when there is no cloud
     * config.
     */
    private int randomRange = 0;
    /**
     * Raw "v940" array from the config read; only its first element is checked.
     */
    private JSONArray v940;

    /**
     * Uses startForResult only when the caller asked for it and the context is an Activity; any
     * other context falls back to a plain start, so no result comes back.
     */
    private void startActivityByIntent(Context context, boolean isStartForResult, QYIntent intent) {
        if (context instanceof Activity && isStartForResult) {
            ActivityRouter.getInstance().startForResult((Activity) context, intent, null);
        } else {
            ActivityRouter.getInstance().start(context, intent);
        }
    }

    /**
     * 获取lazyShow
     *
     * @param url  页面url
     * @param time 页面最大延迟时间
     * @return int 页面延迟打开时间
     */
    private int parseLazyShowInterval(String url, int time) {
        // Without the parameter the page waits the full maximum, e.g. "…/p?x=1" with time 5
        // returns 5.
        if (!url.contains("lazyShow=")) return time;

        // Stays 0 when parsing fails, and 0 is then replaced by the maximum.
        int interval = 0;
        // Single-parameter URL such as "…/p?lazyShow=3": everything after lazyShow= up to the end
        // is parsed, so with time 5 the result is 3.
        if (!url.contains("&") && url.contains("?")) {
            String urlparam = url.substring(url.indexOf("?") + 1, url.length());
            try {
                interval = Integer.parseInt(urlparam.substring(urlparam.indexOf("lazyShow=") + "lazyShow=".length(), urlparam.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clamp: a value of 0 or below, or one not below the maximum, becomes the maximum;
            // "lazyShow=9" with time 5 gives 5.
            if (interval <= 0 || interval >= time)
                interval = time;
        } else {
            // Several parameters, or no '?' at all, which makes the whole URL the only piece.
            // "…?a=1&lazyShow=2" splits into "…?a=1" and "lazyShow=2", giving 2 for time 5.
            String[] urlparams = url.split("&");
            for (String urlparam : urlparams) {
                if (urlparam.contains("lazyShow=")) {
                    try {
                        urlparam = urlparam.substring(urlparam.indexOf("lazyShow=") + "lazyShow=".length(), urlparam.length());
                        interval = Integer.parseInt(urlparam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first matching piece counts, even when parsing it failed.
                    break;
                }
            }

            if (interval <= 0 || interval >= time)
                interval = time;
        }
        // For a positive time the result always lies in 1..time; callers treat it as seconds.
        return interval;
    }

    private void loadCloudControl() {
        // Set before the config is read, so it holds even when the config is empty or malformed.
        useNewService = CommonUtils.isWebLoadAllowed(QyContext.getAppContext());
        // With no config string every switch keeps its initial value and randomRange stays 0.
        if (!TextUtils.isEmpty(AppConfig.getCloudConfig())) {
            try {
                JSONObject json = new JSONObject(AppConfig.getCloudConfig());

                v940 = json.optJSONArray("v940");
                if (v940 != null) {
                    // Only the string "false" disables; a JSON boolean false does not match.
                    // get(0) on an empty array throws JSONException, which skips the v960 and v970
                    // reads below.
                    if ("false".equals(v940.get(0))) {
                        enabled = false;
                    }
                }

                JSONArray v960 = json.optJSONArray("v960");
                randomRange = parseFirstInt(v960);

                JSONArray v970 = json.optJSONArray("v970");
                cloudFlag = isCloudFlagOn(v970);

                Logger2.log("CommonWebViewHelper", v940);
            } catch (JSONException e) {
                // A malformed config keeps whatever was set before the exception and leaves the
                // rest at their defaults.
                e.printStackTrace();
            }
        } else {
            Logger2.log("CommonWebViewHelper", "CloudControl value is null");
        }
    }

    private int parseFirstInt(JSONArray v960) {
        if (v960 != null) {
            // optInt yields -1 when the first element is missing or not numeric.
            int i = v960.optInt(0, -1);
            Logger2.log("CommonWebViewHelper", "i=" + i);
            return i;
        }
        return -1;
    }

    /**
     * 埋点参数上传开关判断（随机值是否小于1）
     *
     * @return true 符合条件上传，false不满足上传
     */
    public boolean isUploadMessageForOV() {
        // Example: with randomRange 5 the threshold lies in [0, 5), so this is true for about one
        // instance in five; with a range of 0 or -1 it is always true. The answer is fixed for the
        // lifetime of the singleton.
        return randomThreshold < 1.0;
    }

    /**
     * 静态内部类单例模式
     */
    public static class SingletonHolder {
        /**
         * The JVM initialises this holder class on the first getInstance call, so the helper and
         * its config read are created lazily and only once.
         */
        @SuppressLint("StaticFieldLeak")
        private static final CommonWebViewHelper instance = new CommonWebViewHelper();
    }

    public static CommonWebViewHelper getInstance() {
        return SingletonHolder.instance;
    }

    private CommonWebViewHelper() {
        // Must run before the next line, which reads the randomRange set here.
        loadCloudControl();
        //随机数
        randomThreshold = new Random().nextDouble() * randomRange;
    }

    /**
     * @param v970 无此字段时默认打开
     * @return true 开关打开
     */
    private boolean isCloudFlagOn(JSONArray v970) {
        // A missing array, or any first element other than the string "false", counts as on.
        return !(v970 != null && "false".equals(v970.opt(0)));
    }

    private boolean isOnMainThread() {
        // A thread without a looper gets null from myLooper and so counts as off the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void launchWebView(Context context, CommonWebViewConfiguration commonWebViewConfig, int mFlags, final boolean isStartForResult, int requestCode, String mParamsKey, String mParamsValue, String qyIntentString) {
        final Context mContext = context;
        final CommonWebViewConfiguration mCommonWebViewConfiguration = commonWebViewConfig;
        Logger2.log("CommonWebViewHelper", mCommonWebViewConfiguration);
        // The route string selects which container screen opens.
        QYIntent intent = new QYIntent(qyIntentString);
        // The configuration is attached under the same key that the other launch paths use.
        intent.withParams("_$$_navigation", mCommonWebViewConfiguration);
        if (!TextUtils.isEmpty(mParamsKey)) {
            intent.withParams(mParamsKey, mParamsValue);
        }

        // -1 is the "no flags" value that every flagless overload passes.
        if (mFlags != -1) {
            intent.withFlags(mFlags);
        }
        // The request code is attached only for result launches, so callers passing -16 with false
        // have it ignored.
        if (isStartForResult) {
            intent.setRequestCode(requestCode);
        }

        // An empty URL ends the launch here, after the intent was built, so nothing opens and no
        // preload runs.
        if (StringUtils.isEmpty(mCommonWebViewConfiguration.mUrl))
            return;


        final int lazyShowMax;
        // 最大等待秒数由宿主提供，0 表示不延迟打开
        if (DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getLazyShowInterval(mContext) != 0) {
            lazyShowMax = DelegateUtil.getInstance().delegate.getLazyShowInterval(mContext);
        } else {
            lazyShowMax = 0;
        }

        // The preload is posted to the main thread whatever thread the caller is on, and it runs
        // whether or not the delayed path is taken.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QYWebviewCoreCache.shareIntance().reloadPreTemplateUrl(mCommonWebViewConfiguration.mUrl);
            }
        });

        // The URL must opt in and the host must give a maximum. The main thread and an Activity
        // are also needed, because the next step shows a dialog and creates a Handler on the
        // current looper. Otherwise the screen opens at once.
        if (mCommonWebViewConfiguration.mUrl.contains("lazyShow=")
                && lazyShowMax != 0 && isOnMainThread() && mContext instanceof Activity) {

            showLoadingThenLaunch(mContext, mCommonWebViewConfiguration.mUrl, isStartForResult, intent, lazyShowMax);

        } else {
            startActivityByIntent(mContext, isStartForResult, intent);
        }
    }

    private void showLoadingThenLaunch(final Context mContext, String url, final boolean isStartForResult, final QYIntent intent, int lazyShowMax) {
        // Seconds to wait, e.g. lazyShow=3 with a maximum of 5 gives 3, later turned into 3000 ms.
        int lazyShowInterval = parseLazyShowInterval(url, lazyShowMax);

        // Starts loading the page into a panel while the dialog covers the wait.
        WebCoreHolder.getInstance().loadPanel((Activity) mContext, url);

        final StrongLoadingToast loadingToast = new StrongLoadingToast(mContext);
        // Showing a window with a token that is no longer valid throws BadTokenException; it is
        // logged and the flow continues.
        try {
            loadingToast.showWithMessage("正在加载数据.....");
        } catch (WindowManager.BadTokenException e) {
            Logger2.logMessage("error", "e:" + e);
        }
        loadingToast.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog and destroys the panel; the load callback below
                // launches only while getPanel is non-null.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    WebCoreHolder.getInstance().destroyPanel();
                    return true;
                }
                return false;
            }
        });

        // Registered on the shared DelegateUtil, so a later registration replaces it. This
        // callback and the timeout below exclude each other: the callback dismisses the dialog the
        // timeout checks, and the timeout clears this callback.
        DelegateUtil.getInstance().setWebLoadFinishCallback(new WebLoadFinishCallback() {
            @Override
            public void hasLoadFinish() {
                if (loadingToast != null && loadingToast.isShowing()) {
                    loadingToast.dismiss();
                }

                if (WebCoreHolder.getInstance().getPanel() == null) {
                    return;
                }
                startActivityByIntent(mContext, isStartForResult, intent);
            }
        });

        // Handler() binds to the current looper, which is the main one because launchWebView
        // checked isOnMainThread. An interval of 3 fires after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A dialog still showing means loading did not finish in time. The callback is
                // cleared so it cannot launch a second time, the panel is released, and the screen
                // opens anyway. A dismissed dialog means the callback or Back already handled it.
                if (loadingToast != null && loadingToast.isShowing()) {
                    loadingToast.dismiss();
                    DelegateUtil.getInstance().setWebLoadFinishCallback(null);
                    WebCoreHolder.getInstance().releasePanel();
                    startActivityByIntent(mContext, isStartForResult, intent);
                }
            }
        }, lazyShowInterval * 1000);
    }

    public void startTransparentCommonWebView(Context context,
                                              CommonWebViewConfiguration commonWebViewConfig) {
        // -1 means no extra intent flags.
        startTransparentCommonWebViewWithFlags(context, commonWebViewConfig, -1);
    }

    public void startTransparentCommonWebViewWithFlags(Context context,
                                                       CommonWebViewConfiguration commonWebViewConfig, int mFlags) {
        // This route never returns a result, so -16 is ignored as a request code; it still gets
        // the lazy-show handling of launchWebView.
        launchWebView(context, commonWebViewConfig, mFlags,
                false, -16,
                null, null, "iqiyi://router/common_webview_transparent");
    }

    @Deprecated
    public void explicitInvokeCommonWebViewNewActivity(Context context,
                                            WebViewConfiguration webViewConfiguration) {
        explicitInvokeCommonWebViewNewActivityWithFlags(context, webViewConfiguration, -1);
    }

    public void explicitInvokeCommonWebViewNewActivity(Context context, CommonWebViewConfiguration
            commonWebViewConfiguration) {
        explicitInvokeCommonWebViewNewActivityWithFlags(context, commonWebViewConfiguration, -1);
    }

    public void explicitInvokeCommonOnLineServiceActivityWithParams(Context context,
           String mParamsKey, String mParamsValue, int isPPS, CommonWebViewConfiguration commonWebViewConfig) {
        explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(context,
                -1, mParamsKey, mParamsValue, isPPS, commonWebViewConfig);
    }

    public void explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(Context context,
            int mFlags, String mParamsKey, String mParamsValue, int isPPS, CommonWebViewConfiguration commonWebViewConfig) {
        QYIntent intent;
        // useNewService, read once when the singleton was built, picks the route.
        if (!useNewService) {
            intent = new QYIntent("iqiyi://router/online_service");
        } else {
            intent = new QYIntent("iqiyi://router/online_service_new");
        }

        if (!TextUtils.isEmpty(mParamsKey)) {
            intent.withParams(mParamsKey, mParamsValue);
        }
        // IS_PPS is always sent, unlike the configuration, which is added only when non-null.
        intent.withParams("IS_PPS", isPPS);
        if (commonWebViewConfig != null) {
            intent.withParams("_$$_navigation", commonWebViewConfig);
        }
        if (mFlags != -1) {
            intent.withFlags(mFlags);
        }
        // Unlike launchWebView, this path has no URL check, preload or delay, and always uses a
        // plain start.
        ActivityRouter.getInstance().start(context, intent);
    }

    public void explicitInvokeCommonOnLineServiceActivityWithParams(Context context,
                                                                    String mParamsKey, String mParamsValue) {
        explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(context,
                -1, mParamsKey, mParamsValue);
    }

    public void explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(Context context,
                                                                            int mFlags, String mParamsKey, String mParamsValue) {
        QYIntent intent;
        // Same route choice as the overload above, but without IS_PPS or a configuration.
        if (!useNewService) {
            intent = new QYIntent("iqiyi://router/online_service");
        } else {
            intent = new QYIntent("iqiyi://router/online_service_new");
        }

        if (!TextUtils.isEmpty(mParamsKey)) {
            intent.withParams(mParamsKey, mParamsValue);
        }
        if (mFlags != -1) {
            intent.withFlags(mFlags);
        }
        ActivityRouter.getInstance().start(context, intent);
    }

    public void explicitInvokeCommonOnLineServiceActivity(Context context) {
        // Null key and value skip the extra parameter, because TextUtils.isEmpty treats null as
        // empty.
        explicitInvokeCommonOnLineServiceActivityWithParams(context, null, null);
    }

    @Deprecated
    public void explicitInvokeCommonWebViewNewActivityForResult(Context context, WebViewConfiguration
            webViewConfiguration, int requestCode) {
        InvokeCommonWebViewNewActivity(context, webViewConfiguration, -1, true, requestCode, null, null);
    }

    public void explicitInvokeCommonWebViewNewActivityForResult(Context context, CommonWebViewConfiguration
            commonWebViewConfiguration, int requestCode) {
        // -1 means no flags; the request code is attached because isStartForResult is true.
        InvokeCommonWebViewNewActivity(context, commonWebViewConfiguration, -1, true, requestCode, null, null);
    }

    @Deprecated
    public void InvokeCommonWebViewNewActivity(Context context,
                                               WebViewConfiguration webViewConfiguration, int mFlags,
                                               final boolean isStartForResult, int requestCode, String mParamsKey, String mParamsValue) {
        Logger2.log("CommonWebViewHelper", webViewConfiguration);
        // Conversion to the newer configuration type happens here, so every deprecated
        // common-webview path ends in launchWebView.
        InvokeCommonWebViewNewActivity(context, WebViewConfigConverter.toCommonConfiguration(webViewConfiguration), mFlags, isStartForResult, requestCode, mParamsKey, mParamsValue);
    }

    /**
     * @param context              上下文对象
     * @param mFlags               打开activity的flag,默认用-1即可
     * @param isStartForResult     是否是startActivityForResult的方式,为true必须有requestCode属性
     * @param requestCode          请求的requestCode，当isStartForResult为true时，必须有此字段
     */
    public void InvokeCommonWebViewNewActivity(Context context,
                                               CommonWebViewConfiguration commonWebViewConfig, int mFlags,
                                               final boolean isStartForResult, int requestCode, String mParamsKey, String mParamsValue) {

        // Passing true for isStartForResult with a non-Activity context still launches, but
        // through a plain start.
        launchWebView(context, commonWebViewConfig, mFlags,
                isStartForResult, requestCode,
                mParamsKey, mParamsValue, "iqiyi://router/common_webview");
    }

    @Deprecated
    public void explicitInvokeCommonWebViewNewActivityWithFlags(Context context,
                                                                WebViewConfiguration webViewConfiguration, int mFlags) {
        // -16 fills the request-code slot only; it is unused because the launch is not for a
        // result.
        InvokeCommonWebViewNewActivity(context, webViewConfiguration, mFlags, false, -16, null, null);
    }

    public void explicitInvokeCommonWebViewNewActivityWithFlags(Context context,
                                                                CommonWebViewConfiguration commonWebViewConfig, int mFlags) {
        InvokeCommonWebViewNewActivity(context, commonWebViewConfig, mFlags, false, -16, null, null);
    }

    @Deprecated
    public void explicitInvokeCommonWebViewNewActivityWithFlagsAndParams(Context context, WebViewConfiguration
            webViewConfiguration, int mFlags, String mParamsKey, String mParamsValue) {
        InvokeCommonWebViewNewActivity(context, webViewConfiguration, mFlags, false, -16, mParamsKey, mParamsValue);
    }

    public void explicitInvokeCommonWebViewNewActivityWithFlagsAndParams(Context context, CommonWebViewConfiguration
            commonWebViewConfiguration, int mFlags, String mParamsKey, String mParamsValue) {
        InvokeCommonWebViewNewActivity(context, commonWebViewConfiguration, mFlags, false, -16, mParamsKey, mParamsValue);
    }

    /**
     * 以独立WebView容器打开页面
     *
     * @param context                   上下文对象
     */
    public void InvokeCommonWebViewNewActivityWithIndependent(Context context, CommonWebViewConfiguration
            mCommonWebViewConfiguration) {
        Logger2.log("CommonWebViewHelper", mCommonWebViewConfiguration);
        // Bypasses launchWebView, so there is no empty-URL check, no template preload and no
        // lazy-show delay.
        QYIntent intent = new QYIntent("iqiyi://router/qy_independent_web_container");
        intent.withParams("_$$_navigation", mCommonWebViewConfiguration);

        // Any Activity context goes through startForResult here, with no caller choice and no
        // request code set.
        if (context instanceof Activity) {
            ActivityRouter.getInstance().startForResult((Activity) context, intent, null);
        } else {
            ActivityRouter.getInstance().start(context, intent);
        }
    }

    @Deprecated
    public void InvokeCommonWebViewNewActivityWithIndependent(Context context, WebViewConfiguration
            mCommonWebViewConfiguration) {
        Logger2.log("CommonWebViewHelper", mCommonWebViewConfiguration);
        InvokeCommonWebViewNewActivityWithIndependent(context, WebViewConfigConverter.toCommonConfiguration(mCommonWebViewConfiguration));
    }

    public void explicitInvokeCommonWebViewNewActivity(Context context, String url) {
        // A null context or empty URL is ignored; otherwise a configuration holding only the URL
        // opens with no flags and no result.
        if (context != null && !StringUtils.isEmpty(url)) {
            explicitInvokeCommonWebViewNewActivity(
                    context,
                    new CommonWebViewConfiguration.Builder()
                            .setLoadUrl(url).build());
        }
    }
}
