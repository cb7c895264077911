/*
 * Exposes host-app facts and actions to web pages through the plugin bridge: package install and
 * launch checks, app and platform identifiers, a page-activity listener, a native dialog, native
 * logging and page performance timings. Active state is derived from two flags: isResumed, set by
 * the pause and resume hooks, and isVisible, set by onVisible. The page counts as active only when
 * both are true. Each change of that combined value is pushed to the one call registered through
 * addListener with event "appStateChange". The package methods pass the "scheme" argument straight
 * through as a package name.
 */
package com.iqiyi.webview.plugins;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import app.cupid.UriCache;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import com.velreren.video.child.utils.StringUtils;

import dialog.Dialogs;

import java.io.File;

import logging.Logger2;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.api.plugincenter.IPluginCenterApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.calendar.JsItem;

import cupid.platform.PackageUtil;

import app.utils.SharedPrefs;

import webview.util.PassportUtils;

@WebViewPlugin(
        name = "App"
)
public class AppPlugin extends Plugin {

    private final static String TAG = "AppPlugin";
    /**
     * The one call that receives active-state pushes. A later addListener for the same event
     * replaces it, and while it is null no pushes are sent.
     */
    private PluginCall listenerCall;
    /**
     * Last active value handed to the page; a push fires only when the freshly computed value
     * differs from it.
     */
    private boolean isActive  = false;
    private boolean isResumed = false;
    /**
     * Starts true so that a resume alone makes the page active before any visibility callback
     * arrives.
     */
    private boolean isVisible = true;

    /**
     * Looks up the download path stored under apkName in a dedicated shared-preferences file,
     * giving the empty string when nothing was saved.
     */
    private String getDownloadedAppPath(Context context, String apkName) {
        return SharedPrefs.getFileString(context.getApplicationContext(), apkName, "", "downloadqipaiapppath");
    }

    /**
     * Empty or null paths count as missing without touching the file system.
     */
    private boolean isFileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Recomputes the active state and resolves listenerCall with {isActive} only on a change. For
     * example, a pause while visible turns true into false and sends one event, while a second
     * pause sends nothing.
     */
    private void notifyActiveState(){
        if(listenerCall != null) {
            boolean isNewStateActive = isResumed && isVisible;
            if(isNewStateActive != isActive){
                isActive = isNewStateActive;
                JSObject jsResult = new JSObject();
                jsResult.put("isActive", isActive);
                listenerCall.resolve(jsResult);
            }
        }
    }

    /**
     * Only the "appStateChange" event is accepted; any other event name rejects the call.
     */
    @PluginMethod
    public void addListener(PluginCall call) {
        String event = call.getData().getString("event");
        if("appStateChange".equals(event)){
            listenerCall = call;
        } else {
            call.reject("不支持此事件");
        }
    }

    /**
     * Rejects with code "1" when scheme is empty; otherwise resolves appinstallstatus with whether
     * that package is installed.
     */
    @PluginMethod
    public void checkStatusApp(PluginCall call) {
        String schemeName = call.getData().optString("scheme");
        if (TextUtils.isEmpty(schemeName)) {
            call.reject("scheme为空", "1");
            return;
        }
        boolean isInstalled =PackageUtil.isInstalled(getActivity(), schemeName);
        JSObject response = new JSObject();
        response.put("appinstallstatus", isInstalled);
        call.resolve(response);
    }

    /**
     * Collects version name, app key, the platform type converted to a string and the passport
     * client info into one object.
     */
    @PluginMethod
    public void getAppInfo(PluginCall call) {
        JSObject jsResult = new JSObject();
        jsResult.put("version", PackageUtil.getSelfVersionName(getActivity()));
        jsResult.put("key", QyContext.getAppKey());
        jsResult.put("agenttype", StringUtils.valueToString(PlatformUtil.getPlatformType(QyContext.getAppContext())));
        jsResult.put("ptid", StringUtils.safeString(PassportUtils.getClientInfo()));
        call.resolve(jsResult);
    }

    @PluginMethod
    public void getAppState(PluginCall call) {
        Logger2.d(TAG, "getAppState Resume = "+isResumed + "; Visible = "+isVisible);
        JSObject jsResult = new JSObject();
        // Writing isActive here means the next lifecycle change is compared against the value just
        // returned, so the page gets no push for a state it already read.
        isActive = isResumed && isVisible;
        jsResult.put("isActive", isActive);
        call.resolve(jsResult);
    }

    @PluginMethod
    public void getWebPerformanceInfo(PluginCall call) {
        JSObject data = new JSObject();
        // Start and end of webview initialisation taken from the plugin config, each 0 when the
        // config lacks it.
        data.put("webviewInitStart", getConfig().getLong("initStart", 0L));
        data.put("webviewInitEnd", getConfig().getLong("initEnd", 0L));
        call.resolve(data);
    }

    @Override
    public void handleOnPause() {
        // Pausing always makes the page inactive, whatever the visibility.
        isResumed = false;
        notifyActiveState();
    }

    @Override
    public void handleOnResume() {
        // A resume activates the page only if it is also visible.
        isResumed = true;
        notifyActiveState();
    }

    @PluginMethod
    public void isApkExists(PluginCall call) {
        String schemeName = call.getData().optString("scheme");
        JSObject jsResult = new JSObject();
        if (TextUtils.isEmpty(schemeName)) {
            call.reject("scheme为空", "1");
            return;
        }
        // The scheme doubles as the preference key under which the download path was stored.
        boolean isFileExists= isFileExists(getDownloadedAppPath(getActivity(), schemeName));
        // "2" when the stored file is present, "3" when no path is stored or the file is gone.
        jsResult.put("downloadapp", isFileExists ? "2" : "3");
        call.resolve(jsResult);
    }

    /**
     * Visibility changes feed the same active-state computation as pause and resume.
     */
    @Override
    public void onVisible(boolean isVisible) {
        this.isVisible = isVisible;
        notifyActiveState();
    }

    @PluginMethod
    public void openApp(PluginCall call){
        String schemeName = call.getData().optString("scheme");
        if (TextUtils.isEmpty(schemeName)) {
            call.reject("scheme为空", "1");
            return;
        }

        // The check order gives distinct failures: an empty scheme rejects with code "1", a
        // package that is not installed with code "5", and a missing launch intent with no code.
        if(!PackageUtil.isInstalled(getActivity(), schemeName)) {
            call.reject("APP未安装", "5");
            return;
        }

        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(schemeName);
        if (intent != null) {
            getActivity().startActivity(intent);
        } else {
            call.reject("APP无法启动");
            return;
        }
        // The call resolves with openapp 1 only after the launch activity was started.
        JSObject jsResult = new JSObject();
        jsResult.put("openapp", 1);
        call.resolve(jsResult);
    }

    @PluginMethod
    public void preloadSwanPlugin(PluginCall call) {
        // Builds an explicit intent naming a service class and asks the plugin-center module to
        // start a plugin package with it. The call resolves right after the request, without
        // waiting for the plugin.
        Intent pluginMgrIntent = new Intent();
        pluginMgrIntent.setClassName(getContext(), "com.baidu.aiapps.MainService");
        IPluginCenterApi module = ModuleManager.getModule("plugincenter", IPluginCenterApi.class);
        module.startPlugin(getContext(), "com.baidu.swan", pluginMgrIntent);
        call.resolve();
    }

    @PluginMethod
    public void printNativeLog(PluginCall call) {
        Logger2.log("printNativeLog", call.getData().optString("message"));
        call.resolve();
    }

    @PluginMethod
    public void requestPushGuide(PluginCall call){
        IClientApi module = ModuleManager.getModule("qiyi_client", IClientApi.class);
        // The first callback is an empty runnable; only the Callback decides whether the call
        // resolves or rejects.
        module.requestH5PushSceneGuide(getActivity(), call.getData(), () -> {}, new Callback() {
            @Override
            public void onFail(Object obj) {
                // Failure payloads that are not strings are reported with an empty message.
                if(obj instanceof String) {
                    call.reject(obj.toString());
                } else {
                    call.reject("");
                }
            }
            @Override
            public void onSuccess(Object obj) {
                call.resolve();
            }
        });
    }

    @PluginMethod
    public void showDialog(PluginCall call){
        String message = call.getData().optString("message", "");
        String highlight = call.getData().optString("highlight", "");
        new Dialogs.DialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(message)
                .setHighlight(highlight, "#EA2D2D")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
        // Resolves as soon as the dialog is shown, not when the user dismisses it.
        call.resolve();
    }

    @PluginMethod
    public void syncWebPerformanceInfo(PluginCall call){
        // Timings are attached to the cache entry for the current page URL. When no entry exists
        // the values are dropped, yet the call still resolves.
        String url = getBridge().getUrl();
        JsItem h5Item = UriCache.getInstance().getEntry(url);
        if (h5Item != null) {
            long whiteScreen = call.getData().optLong("white_screen", 0);
            long firstScreen = call.getData().optLong("first_screen", 0);
            long interactable = call.getData().optLong("interactable", 0);
            long loadComplete = call.getData().optLong("load_complete", 0);
            // fmp_timing defaults to -1 when absent, which the positive check below treats as not
            // reported.
            long fmpTiming = call.getData().optLong("fmp_timing", -1);
            // Only positive values overwrite, so a missing or zero field leaves an earlier figure
            // intact. For example, white_screen 0 with first_screen 850 changes only
            // firstScreenTime, to 850. Three timings are stored as strings; firstScreenTime is
            // stored as a number.
            if(whiteScreen > 0) {
                h5Item.whiteScreenTime = "" + whiteScreen;
            }
            if(firstScreen > 0) {
                h5Item.firstScreenTime = firstScreen;
            }
            if(interactable > 0) {
                h5Item.interactableTime = "" + interactable;
            }
            if(loadComplete > 0) {
                h5Item.loadCompleteTime = "" + loadComplete;
            }
            // only the first reported fmp timing is kept
            if(fmpTiming > 0 && h5Item.fmpTiming <= 0) {
                h5Item.fmpTiming = fmpTiming;
            }
        }
        call.resolve();
    }
}
