/*
 * Registers ad-related JavaScript bridge handlers with the shared QYWebviewCoreBridgerAgent, one
 * anonymous callback per action name taken from JsBridgeActions. Each handler runs when page
 * script calls its action and receives the host activity, the panel, the JSON parameters and a
 * callback for replying. Handlers read parameters with fallbacks, then cache data, reply, show a
 * dialog, update the panel's configuration, or forward clicks to shared notifier registries.
 * registerBridgeHandlers has to run before a page calls any of these actions, and only some
 * handlers ever reply through the callback.
 */
package ad.webview;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.Arrays;

import logging.DebugLog;
import app.webdownload.StringCache;
import app.webdownload.WebDownloadBusinessUtil;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import jsbridge.JsBridgeActions;
import dialog.Dialogs;
import webview.util.ButtonClickNotifier;
import webview.util.ButtonClickObserver;
import webview.util.ClickCallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class AdJsBridge {

    /**
     * Puts the payload and result code under the keys data and result, in that order; setTrackData
     * sends result 1 when parameters arrive and 0 when they do not.
     */
    private static JSONObject buildResult(JSONObject data, int result) {
        return JsonUtil.buildJson(Arrays.asList("data", "result"), Arrays.asList(data, result));
    }

    public static void registerBridgeHandlers() {
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSetAppNameAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                // The pair is stored only when both appName and url are non-empty; the page gets
                // no reply either way.
                if (param != null) {
                    String appName = param.optString("appName");
                    String url = param.optString("url");
                    if (!StringUtils.isEmpty(appName) && !StringUtils.isEmpty(url)) {
                        StringCache.cache.put(url, appName);
                    }
                }
            }
        });
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetAdextrasInfoAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                DebugLog.debug("AdJsBridge", " invoke : JSBRIDGE_GET_ADEXTRASINFO");
                // With no panel or no configuration the handler returns silently and the callback
                // is never invoked.
                if (panel != null && panel.getWebViewConfiguration() != null) {
                    // A null mAdExtrasInfo is sent as an empty string; the value goes out as the
                    // raw string, not parsed.
                    String adExtrasInfo = (panel.getWebViewConfiguration().mAdExtrasInfo == null) ? "" : panel.getWebViewConfiguration().mAdExtrasInfo;
                    JSONObject job = new JSONObject();
                    try {
                        job.put("adExtrasInfo", adExtrasInfo);
                        job.put("h5FeedbackInfo", panel.getH5FeedbackInfo());
                        // Reply shape is {"adExtrasInfo": string, "h5FeedbackInfo": panel value},
                        // passed with true as the second argument.
                        callback.invoke(job, true);
                    } catch (JSONException e) {
                        DebugLog.debug("AdJsBridge", e);
                    }
                }
            }
        });
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getFlushDownloadStatusAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                String appDownloadUrl = "";
                String tunnelData = "";
                String url = "";
                String appImageUrl = "";
                String appName = "";
                String pakageName = "";
                // Fallbacks used when param is null or a key is missing: currentStatus 0 and
                // isStimulateVideo 1, so a bare call still triggers the click notification below.
                int tempStimulateVideo = 1;
                int getCurrentStatus = 0;
                if (param != null) {
                    appDownloadUrl = param.optString("appDownloadUrl", "");
                    url = param.optString("url", "");
                    tunnelData = param.optString("tunnelData", "");
                    appName = param.optString("appName", "");
                    appImageUrl = param.optString("appImageUrl", "");
                    pakageName = param.optString("appPackageName", "");
                    getCurrentStatus = param.optInt("currentStatus", 0);
                    tempStimulateVideo = param.optInt("isStimulateVideo", 1);
                }
                // A new download helper is built on every call; this handler never invokes
                // callback itself but hands it to init.
                WebDownloadBusinessUtil web = new WebDownloadBusinessUtil();
                web.init(host, url, "", appDownloadUrl, tunnelData, appImageUrl, appName, pakageName, callback);
                web.registerListener(getCurrentStatus);
                web.onDownloadAction(getCurrentStatus, panel.webDependent);
                // Example: currentStatus 100 skips the notification whatever isStimulateVideo is;
                // currentStatus 0 with isStimulateVideo 1 notifies; isStimulateVideo 0 never
                // notifies.
                if (getCurrentStatus != 100 && tempStimulateVideo == 1) {
                    ClickCallbackRegistry.getInstance().notifyClick();
                }
                // The panel's dependent receives this newest helper only after the download action
                // has started.
                panel.webDependent.setDownloadBusinessUtil(web);
            }
        });
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getShowTipsAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                // message becomes the dialog body and highlight the part shown in #EA2D2D; missing
                // keys leave both empty.
                String tips = "";
                String msg = "";
                if (param != null) {
                    tips = param.optString("message", "");
                    msg = param.optString("highlight", "");
                }
                Dialogs.DialogBuilder dg = new Dialogs.DialogBuilder(host);
                // Title and button text are fixed; the button only dismisses the dialog and
                // nothing is reported back to the page.
                dg.setTitle("提示").setMessage(tips).setHighlight(msg, "#EA2D2D").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getCloseDialogAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                // Ignores param and callback; dismissal is left to the panel.
                panel.dissmissDialog();
                DebugLog.debug("QYWebDependent", "JSBRIDGE_CLOSE_DIALOG   " + panel);
            }
        });
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getHideBottomBtnAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                // Always passes true and never replies, regardless of param.
                DelegateUtil.getInstance().hideBottomBtn(true);
            }
        });
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOnAdnfcCommitAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
               // Notifies button-click observers with MODE_NONE and sends no reply.
               ButtonClickNotifier.getInstance().notifyClick(ButtonClickObserver.MODE_NONE);
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSetTrackDataAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                // Empty data object; only the result code differs between the two replies.
                JSONObject job = new JSONObject();
                if (param != null) {
                    String tunnelData = param.optString("tunnelData", "");
                    String appName = param.optString("appName", "");
                    String appImageUrl = param.optString("appImageUrl", "");
                    String appPackageName = param.optString("appPackageName", "");
                    // If param is present but panel is null, nothing is written and no reply is
                    // sent.
                    if (panel != null) {
                        CommonWebViewConfiguration webViewConfiguration = panel.getWebViewConfiguration();
                        // All four configuration fields are overwritten, so a missing key replaces
                        // the old value with an empty string.
                        webViewConfiguration.mADMonitorExtra = tunnelData;
                        webViewConfiguration.mADAppName = appName;
                        webViewConfiguration.mADAppIconUrl = appImageUrl;
                        webViewConfiguration.mPackageName = appPackageName;
                        DebugLog.debug("AdJsBridge", "H5 SET_TRACK_DATA，tunnelData = " + tunnelData, ",appName = " + appName + ",appImageUrl= " + appImageUrl, "appPackageName= ", appPackageName);
                        callback.invoke(AdJsBridge.buildResult(job, 1), true);
                    }
                } else {
                    // A null param replies with result 0 and leaves the configuration untouched.
                    callback.invoke(AdJsBridge.buildResult(job, 0), true);
                }
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSendH5AdClickPingbackAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getInteractWithHtmlAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
            }
        });

        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getClickNotificationAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity host, QYWebviewCorePanel panel, JSONObject param, QYWebviewCoreCallback callback) {
                // Same notification the download-status handler sends, but without its status
                // checks.
                ClickCallbackRegistry.getInstance().notifyClick();
            }
        });
    }
}
