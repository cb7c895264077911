/*
 * Answers web-page queries about the host webview panel and app: launch source, page info, the
 * gray key, QoS reporting fields and a contact picked through the privacy contacts page. It also
 * lets the page change two panel configuration flags. The panel passed to the constructor is the
 * shared state; methods that need it check it for null and then either reject or return an empty
 * result.
 */
package com.iqiyi.webview.plugins;

import android.os.Build;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.network4.NetworkTypeUtils;

import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.utils.SharedPrefs;

import webview.qos.report.QosSession;

@WebViewPlugin(
        name = "Baseline"
)
public class BaseLinePlugin extends Plugin {

    /**
     * May be null. In that case getLaunchFrom and getPageInfo reject, the QoS query returns an
     * empty object and updateWebViewConfig changes nothing.
     */
    private final QYWebviewCorePanel webviewPanel;

    public BaseLinePlugin(QYWebviewCorePanel mWebviewPanel) {
        super();
        this.webviewPanel = mWebviewPanel;
    }

    /**
     * Notifies the registered load-finish callback when one exists; the call resolves either way.
     */
    @PluginMethod
    public void finishPreLoad(PluginCall call){
        if (DelegateUtil.getInstance().getWebLoadFinishCallback() != null) {
            DelegateUtil.getInstance().getWebLoadFinishCallback().hasLoadFinish();
        }
        call.resolve();
    }

    @PluginMethod
    public void getAbTestParams(PluginCall call){
        JSObject jsResult = new JSObject();
        // Read from the launch preferences file, as an empty string when never stored.
        jsResult.put("apigraykey", SharedPrefs.getFileString(getActivity(), "key_apigraykey", "", "launch_sharePreference"));
        call.resolve(jsResult);
    }

    @PluginMethod
    public void getLaunchFrom(PluginCall call) {
        // Rejects with a fixed message when no panel was given.
        if (webviewPanel == null) {
            call.reject("mQYWebviewCorePanel is null");
        } else {
            JSObject jsResult = new JSObject();
            jsResult.put("from", webviewPanel.getWebViewConfiguration().mLaunchFrom);
            call.resolve(jsResult);
        }
    }

    @PluginMethod
    public void getPageInfo(PluginCall call) {
        if (webviewPanel == null) {
            call.reject("mQYWebviewCorePanel is null");
        } else {
            JSObject jsResult = new JSObject();
            jsResult.put("page", webviewPanel.getWebViewConfiguration().mPageInfoPage);
            call.resolve(jsResult);
        }
    }

    @PluginMethod
    public void getSelectContactInfo(PluginCall call) {
        // Resolves or rejects later, from the contacts page callback: name and phone on success,
        // code "-1" on failure.
        PrivacyPermissionHelper.startPrivacyContactsPage(getActivity(), (success, name, phone) -> {
            if(success){
                JSObject jsResult = new JSObject();
                jsResult.put("name", name);
                jsResult.put("phone", phone);
                call.resolve(jsResult);
            } else {
                call.reject("getSelectContactInfo failed", "-1");
            }
        });
    }

    @PluginMethod
    public void getWebViewQosParams(PluginCall call) {
        JSObject jsResult = new JSObject();
        // Both the panel and its current pingback wrapper must exist; otherwise the page gets an
        // empty object rather than a rejection.
        if(webviewPanel != null && webviewPanel.getCurrentPingbackModelWrapper() != null) {
            QosSession mPingbackModel = webviewPanel.getCurrentPingbackModelWrapper();
            jsResult.put("p1", PlatformUtil.getVersionName(QyContext.getAppContext()));
            jsResult.put("u", QyContext.getQiyiId(QyContext.getAppContext()));
            jsResult.put("v", QyContext.getClientVersion(QyContext.getAppContext()));
            jsResult.put("os", DeviceUtil.getOsRelease());
            jsResult.put("brand", Build.BRAND);
            jsResult.put("model", DeviceUtil.getModelName());
            jsResult.put("diy_net_status", NetworkTypeUtils.getNetworkTypeCode(QyContext.getAppContext()));
            jsResult.put("diy_trace_id", mPingbackModel.getTraceId());
            // Boolean session flags are sent as "1" or "0" strings, and the page type as its
            // decimal text.
            jsResult.put("diy_is_first",mPingbackModel.isEnabledAtStart() ? "1" : "0");
            jsResult.put("diy_pre_template",mPingbackModel.isExited() ? "1" : "0");
            jsResult.put("diy_page_type", String.valueOf(mPingbackModel.getPageType()));
        }
        call.resolve(jsResult);
    }

    @PluginMethod
    public void syncTrafficData(PluginCall call) {
        // The "set" branch, the "get" branch and any other method value all resolve with no data.
        if("set".equals(call.getData().optString("method"))){
            JSONObject options = call.getData().optJSONObject("options");
            if (options != null) {
                DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
            }
            call.resolve();
        } else {
            if("get".equals(call.getData().optString("method"))){
                JSONObject options = call.getData().optJSONObject("options");
                if (options != null) {
                    DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                }
            }
            call.resolve();
        }
    }

    @PluginMethod
    public void updateWebViewConfig(PluginCall call) {
        if (webviewPanel != null && webviewPanel.getWebViewConfiguration() != null) {
            // Each flag becomes true only for the value 1. A missing key reads as 0 and clears the
            // flag, so every call overwrites both flags.
            webviewPanel.getWebViewConfiguration().mIsOnlyInvokeVideo = call.getData().optInt("IsOnlyInvokeVideo") == 1;
            webviewPanel.getWebViewConfiguration().mPreCamera = call.getData().optInt("defaultCamera") == 1;
        }
        call.resolve();
    }
}
