/*
 * Bridges a web page's download button to the app download module and pushes status back to the
 * page. init stores the app's URL, package, title, icon and page callback, and builds the
 * AdAppDownloadExBean that every module call is keyed on. registerListener then subscribes to
 * status updates. onDownloadAction maps the status code the page shows to start, pause, resume,
 * install or open. reportDownloadStatus turns each update into JSON for jsCallback, or else for
 * webviewCallback. destroy unregisters listeners and drops references, and a remote switch decides
 * whether it also clears the page callbacks and whether re-registration first removes old
 * listeners.
 */
package app.webdownload;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.JsonUtil;

import java.util.Arrays;

import org.velreren.context.utils.PlatformUtil;
import logging.Logger2;
import app.lorlelio.LorleLio;
import passport.util.ExceptionLogger;
import privacy.PrivacyApi2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.Game;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.AdAppDownloadCallback;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;

public class WebDownloadBusinessUtil {
    //调用原生去下载
    private String downloadUrl;
    private String iconUrl;
    private String appTitle;
    private String packageName;
    /**
     * Used only in registration log lines.
     */
    private String pageUrl = "";
    /**
     * Passed unchanged to startDownload.
     */
    private String tag;
    /**
     * Built in init from downloadUrl and packageName; while it is null (before init or after
     * destroy), onDownloadAction returns at once.
     */
    private AdAppDownloadExBean downloadExBean;
    private String tunnelData;
    private Activity activity;
    /**
     * Set by registerListener only in the main process; stubCallback is set in other processes.
     */
    private Callback<AdAppDownloadBean> statusCallback;
    private QYWebviewCoreCallback webviewCallback;
    /**
     * Set by setWebCallback; when present it takes priority over webviewCallback for every push.
     */
    private JSCallback jsCallback = null;
    private AdAppDownloadCallback.Stub stubCallback;

    /**
     * Result values that wrapResult places beside data: 0 for a failed callback, 1 for a status
     * update.
     */
    private final int failCode = 0;
    private final int successCode = 1;

    /**
     * Example: status 1 with progress 45 yields
     * {"status":1,"mPackageName":…,"mAppDownloadUrl":…,"progress":45}. If the package from init is
     * installed, status is overwritten with 6 whatever the module reported. Nothing is sent for a
     * null status or after destroy has cleared activity.
     */
    private void reportDownloadStatus(AdAppDownloadBean status) {
        if (status == null || activity == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Logger2.debug("QYWebDownloadBussinessUtilHYL",status.getStatus() + "progress:" + status.getProgress());
        int currentStatus = status.getStatus();
        Logger2.debug("QYWebDownloadBussinessUtil", "current status" + status.getStatus() + printLog(status));
        // A failed put is logged and the remaining fields are still sent, so the page may receive
        // a partial object.
        try {
            jsonObject.put("status", status.getStatus());
            jsonObject.put("mPackageName", StringUtils.isEmpty(status.getPackageName()) ? "" : status.getPackageName());
            jsonObject.put("mAppDownloadUrl", StringUtils.isEmpty(status.getDownloadUrl()) ? "" : status.getDownloadUrl());
        } catch (JSONException e) {
            Logger2.logException("QYWebDownloadBussinessUtil", e);
        }
        // 状态为 1 或 0 时附带进度
        if (currentStatus == 1 || currentStatus == 0) {
            try {
                jsonObject.put("progress", status.getProgress());
            } catch (JSONException e) {
                Logger2.logException("QYWebDownloadBussinessUtil", e);
            }
        }
        // 已安装时状态置为 6
        if (PackageInstallUtil.isPackageInstalled(activity,packageName)){
            try {
                jsonObject.put("status", 6);
            } catch (JSONException e) {
                Logger2.logException("QYWebDownloadBussinessUtil", e);
            }
        }

        //调用回推，需要同时兼容JSCallback及QYWebviewCoreCallback
        if (jsCallback != null) {
            // jsCallback receives the bare object, while webviewCallback gets it wrapped with
            // successCode.
            jsCallback.handle(JSObject.fromJSONObject(jsonObject), true);
        } else if (webviewCallback != null) {
            webviewCallback.invoke(wrapResult(jsonObject, successCode), true);
        }
    }

    /**
     * 根据下载参数创建游戏对象
     */
    private Game createGame() {
        // Copies the fields stored by init into a new Game for startDownload; nothing else is set.
        Game game = new Game();
        game.appDownloadUrl = downloadUrl;
        game.tunnelData = tunnelData;
        game.appName = appTitle;
        game.appIconUrl = iconUrl;
        game.appPackageName = packageName;
        Logger2.debug("QYWebDownloadBussinessUtil", "new download tast，url = " +game.appDownloadUrl + "tunnelData = " + game.tunnelData +
                ",icon" + game.appIconUrl);
        return game;
    }


    /**
     * Used only for logging; builds a suffix holding progress and download URL.
     */
    private String printLog(AdAppDownloadBean status) {
        return new StringBuilder().append(" ,current progress:").append(status.getProgress()).append(" ,current downloadurl: ")
                .append(StringUtils.isEmpty(status.getDownloadUrl()) ? "" : status.getDownloadUrl()).toString();
    }

    //包装为 data + result 结构再传出去
    private JSONObject wrapResult(JSONObject originJsonRst, int successCode) {
        // The two lists are matched by position: data carries the original object and result the
        // given code.
        return JsonUtil.buildJson(Arrays.asList(new String[]{"data", "result"}), Arrays.asList(new Object[]{originJsonRst, successCode}));
    }

    /**
     * Returns true only when PlatformUtil.isGPad() holds and the remote value for the switch key
     * is anything but "0", so a null value counts as enabled. Any Throwable during the check is
     * logged and treated as disabled.
     */
    static boolean isGpadLeakFixEnabled() {
        boolean disabled;
        try {
            if (!PlatformUtil.isGPad()) {
                return false;
            }
            disabled = TextUtils.equals(LorleLio.getInstance().getQiyiTech("gpad_player_activity_leak_fix_1780"), "0");
        } catch (Throwable t) {
            ExceptionLogger.log(t);
            return false;
        }
        return !disabled;
    }

    public void destroy() {
        // 解注册回调并释放引用；开关打开时同时清空 webviewCallback/jsCallback
        final boolean gpadLeakFix = isGpadLeakFixEnabled();
        if (gpadLeakFix) {
            Logger2.log("QYWebDownloadBussinessUtil", "destroy gpadLeakFix unRegisterCallback+clear mContext");
        }
        // Unregister failures are logged and swallowed so that the references below are still
        // dropped.
        try {
            if (statusCallback != null && downloadExBean != null) {
                Logger2.log("QYWebDownloadBussinessUtil", "destroy: callback : " + statusCallback.hashCode() + ": url: " + downloadExBean.getDownloadUrl());
                AdAppDownloadUtil.unRegisterCallback2(downloadExBean, statusCallback);
            }
            if (stubCallback != null && downloadExBean != null) {
                Logger2.log("QYWebDownloadBussinessUtil", "destroy: callback : " + stubCallback.hashCode() + ": url: " + downloadExBean.getDownloadUrl());
                AdAppDownloadUtil.unRegisterCallbackNew2(downloadExBean, stubCallback);
            }
        } catch (Throwable t) {
            ExceptionLogger.log(t);
        }
        // Nulling downloadExBean and activity makes later onDownloadAction and
        // reportDownloadStatus calls return early.
        statusCallback = null;
        stubCallback = null;
        downloadExBean = null;
        activity = null;
        // With the switch off, webviewCallback and jsCallback stay referenced after destroy.
        if (gpadLeakFix) {
            webviewCallback = null;
            jsCallback = null;
            Logger2.log("QYWebDownloadBussinessUtil", "destroy gpadLeakFix done");
        }
    }

    /**
     * Acts on the status code the page currently shows; for example 1 pauses and -2 starts. init
     * must have run first. Code 100 only re-reports the state, mini mode blocks all other codes,
     * and codes with no case do nothing.
     */
    public void onDownloadAction(int action, AdWebDownloadController melriRelDialog) {
        if (downloadExBean == null || activity == null) {
            return;
        }
        // 100：仅刷新当前状态
        if (action == 100) {
            reportDownloadStatus(AdAppDownloadUtil.getDownloadBean(downloadExBean));
            return;
        }
        // Mini mode blocks every action except the refresh above.
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            return;
        }
        Logger2.debug("QYWebDownloadBussinessUtil", "try flush botton，flush current status");
        switch (action) {
            case 6: // 安装完成，打开应用
                if (activity != null) {
                    PackageManager localPackageManager = activity.getPackageManager();
                    String packageName = this.packageName;
                    // Falls back to the module's record when one exists.
                    if (StringUtils.isEmpty(packageName)) {
                        AdAppDownloadBean recordBean = AdAppDownloadUtil.getDownloadBean(downloadExBean);
                        if (recordBean != null) {
                            packageName = recordBean.getPackageName();
                        }
                    }
                    // A deep link is tried only when the dialog's config carries one and a package
                    // name is known; the intent is limited to that package and opened in a new
                    // task.
                    if (melriRelDialog != null &&
                            melriRelDialog.getDownloadConfig() != null
                            && melriRelDialog.getDownloadConfig().getExtra() != null
                            && !TextUtils.isEmpty(packageName)
                            && !TextUtils.isEmpty(melriRelDialog.getDownloadConfig().getExtra().getDeeplink())) {
                        try {
                            Uri uri = Uri.parse(melriRelDialog.getDownloadConfig().getExtra().getDeeplink());
                            Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                            deepLinkIntent.setPackage(packageName);
                            deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(deepLinkIntent);
                            return;
                        } catch (Exception e) {
                            Logger2.log("QYWebDownloadBussinessUtil", e.toString());
                            return;
                        }
                    }

                    // Without a deep link the package's launcher intent is used; if there is no
                    // name or no launcher intent, nothing opens.
                    Intent intent = null;
                    if (!StringUtils.isEmpty(packageName)) {
                        intent = localPackageManager.getLaunchIntentForPackage(packageName);
                    }
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    Logger2.debug("QYWebDownloadBussinessUtil", "status = STATUS_INSTALL_COMPLETE and mContext == null");
                }
                break;
            case 2:
                // Code 2 asks the module to install the downloaded app.
                AdAppDownloadUtil.installApp2(downloadExBean);
                break;
            case 1:
                Logger2.debug("QYWebDownloadBussinessUtil", "stop download。。。。");
                AdAppDownloadUtil.pauseDownload(downloadExBean);
                break;
            // Codes -1, 0 and 3 all resume through the process-aware path with the source
            // "webview".
            case -1:
            case 0:
            case 3:
                AdAppDownloadUtil.resumeDownload(downloadExBean, "webview", activity);
                break;
            case -2: // 初始状态，开始下载
                // Code -2 starts a new download from a Game built from init's fields.
                AdAppDownloadUtil.startDownload(tag, createGame(), "webview", activity);
                Logger2.debug("QYWebDownloadBussinessUtil", "init，start download。。。。");
                break;
        }
    }

    /**
     * 初始化下载参数
     */
    public void init(Activity activity, String url, String tag, String value, String tunnelData, String icon, String title, String pName, QYWebviewCoreCallback callback) {
        // value is the download URL and pName the package name; the new bean keys all later module
        // calls, so registerListener must come after this.
        this.tag = tag;
        this.activity = activity;
        pageUrl = url;
        downloadUrl = value;
        this.tunnelData = tunnelData;
        appTitle = title;
        iconUrl = icon;
        packageName = pName;
        webviewCallback = callback;
        downloadExBean= new AdAppDownloadExBean();
        downloadExBean.setDownloadUrl(downloadUrl);
        downloadExBean.setPackageName(packageName);
    }

    /**
     * Once set, this callback wins over webviewCallback in every status push and failure report.
     */
    public void setWebCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Must follow init, because downloadExBean is read directly below; action is used only in the
     * log line.
     */
    public void registerListener(int action) {
        // 开关打开时，重新注册前先解注册旧的监听
        if (isGpadLeakFixEnabled()
                && (statusCallback != null || stubCallback != null) && downloadExBean != null) {
            Logger2.log("QYWebDownloadBussinessUtil", "setListener gpadLeakFix unRegister previous before re-register");
            try {
                if (statusCallback != null) {
                    AdAppDownloadUtil.unRegisterCallback2(downloadExBean, statusCallback);
                }
                if (stubCallback != null) {
                    AdAppDownloadUtil.unRegisterCallbackNew2(downloadExBean, stubCallback);
                }
            } catch (Throwable t) {
                ExceptionLogger.log(t);
            }
            statusCallback = null;
            stubCallback = null;
        }
        // The main process gets a plain Callback registered with registerCallback2, and any other
        // process a Stub registered with registerCallbackNew2; destroy unregisters whichever field
        // is set.
        if (AdAppDownloadUtil.isMainProcess()) {
            statusCallback = new Callback<AdAppDownloadBean>() {
                @Override
                public void onFail(Object errorMsg) {
                    // A failure sends jsCallback an empty object flagged false, or sends
                    // webviewCallback an empty object wrapped with failCode.
                    final JSONObject jsonObject = new JSONObject();
                    if(jsCallback != null) {
                        jsCallback.handle(new JSObject(), false);
                    } else if (webviewCallback != null) {
                        webviewCallback.invoke(wrapResult(jsonObject, failCode), true);
                    }
                    super.onFail(errorMsg);
                }

                @Override
                public void onSuccess(AdAppDownloadBean status) {
                    reportDownloadStatus(status);
                }
            };
            Logger2.log("QYWebDownloadBussinessUtil", "registerCallback: " + "callback: " + statusCallback.hashCode() + ": downloadurl: " + downloadExBean.getDownloadUrl() + ",: url: " + pageUrl + ", ：status" + action);
            AdAppDownloadUtil.registerCallback2(downloadExBean, statusCallback);
        } else {
            stubCallback = new AdAppDownloadCallback.Stub() {
                @Override
                public void callback(AdAppDownloadBean status) {
                    reportDownloadStatus(status);
                }
            };

            Logger2.log("QYWebDownloadBussinessUtil", "registerCallback: " + "callback: " + stubCallback.hashCode() + ": downloadurl: " + downloadExBean.getDownloadUrl() + ",: url: " + pageUrl + ", ：status" + action);
            AdAppDownloadUtil.registerCallbackNew2(downloadExBean, stubCallback);
        }
    }
}
