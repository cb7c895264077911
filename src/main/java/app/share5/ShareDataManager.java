/*
 * Keeps the state of a share flow in one process-wide instance: the listeners, callbacks,
 * platform, task id and extras that callers set, plus the result code. Each of onResult,
 * onResultWithMessage, onResultByName and setResultAndNotify stores resultCode and runs
 * notifyResult. That method may forward the result and passes it to ShareQualityDeliver and
 * ShareDeliver. It then hands it to whichever of the bean result listener, params result listener
 * and string callback are set, in that order, clearing each after its call. Unless platform is
 * empty, it ends by optionally raising the recorded task and dropping the share bean and
 * customized click listener, which the next share must set again.
 */
package app.share5;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.text.TextUtils;

import app.toast.ToastHelper;

import logging.DebugLog;

import java.util.HashMap;
import java.util.Map;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.context.QyContext;
import org.velreren.share.bean.ShareParams;
import org.velreren.video.module.icommunication.Callback;

import app.share7.ShareUtils;
import sharelog.ShareLogger;

public class ShareDataManager {
    /**
     * Created eagerly with the class, and the private constructor leaves getInstance as the only
     * way in, so all callers share these fields.
     */
    private static ShareDataManager instance = new ShareDataManager();

    private ShareBean.IBeforeShareCompleteShareBean beforeShareCompleteListener;
    private ShareBean.IOnCustomizedShareItemClickListener customizedShareItemClickListener;
    private ShareBean.IOnDismissListener dismissListener;
    private Callback<Object> callbackObject;
    private org.velreren.video.module.icommunication.Callback<String> callback;
    /**
     * Echoed as the from key of the JSON sent to the string callback.
     */
    private String from;
    private String transferData;
    /**
     * When true, notifyResult passes resultCode, platform and transferData to
     * ShareUtils.transferShareResult, and it does so even when platform is empty.
     */
    private boolean transferEnabled;
    private Map<String, Object> extras;
    private ShareParams.IOnDismissListener paramsDismissListener;
    private ShareParams.IOnShareItemClickListener paramsShareItemClickListener;
    private ShareParams.IOnShareResultListener paramsShareResultListener;
    private String platform;
    /**
     * Given only to the bean result listener, not to the params listener or the string callback.
     */
    private String resultExJson;
    /**
     * Holds 1 for success, 2 for failed and 3 for cancel; onResultByName stores -1 for any other
     * name.
     */
    private int resultCode;

    /**
     * -1 means no task was recorded, and bringTaskToFront then does nothing.
     */
    private int taskId = -1;
    private Callback negativeFeedbackCallback;
    private HashMap<String, Object> negativeFeedbackParams;
    private ShareBean shareBean;
    private ShareBean.IOnShareItemClickListener shareItemClickListener;
    private ShareBean.IonShareResultListener shareResultListener;
    private ShareBean.IOnWrapperDismissListener wrapperDismissListener;
    /** Whether the current share comes from the player (share type 8), with the player's extra JSON. */
    private boolean playerShare;
    private String exJson;
    /** Heard once when the share panel goes away. */
    private ShareParams.IOnDismissListener panelDismissCallback;

    private ShareDataManager() {
    }

    public static ShareDataManager getInstance() {
        return instance;
    }

    /**
     * Order matters: the transfer runs before the empty-platform check, and each delivery listener
     * fires once and is nulled. Platform is cleared once a result listener has consumed it, so a
     * repeated result for the same share without a new setPlatform stops at the check below.
     */
    private void notifyResult(boolean isBringTaskToFront, String momentsType) {
        ShareLogger.log("ShareResultTransfer", "shareResultListener : " + shareResultListener + " transResult : " + resultCode + " sharePlstform is :" + this.platform + " resultExJson is " + this.resultExJson);
        if (transferEnabled) {
            ShareUtils.transferShareResult(resultCode, platform, transferData);
        }
        // An empty or null platform returns before reporting or any listener, leaving every
        // listener and the share bean in place.
        if (TextUtils.isEmpty(platform)) {
            ShareLogger.log("ShareResultTransfer", "sharePlatfrom is null , so not trans result");
            if (ShareLogger.isDebug()) {
                ToastHelper.showToastWithContext(QyContext.getAppContext(), "debug拦截微信或微博二次回调");
            }
            return;
        }

        // Both reports read the share bean before it is nulled at the end of this method.
        ShareQualityDeliver.sendShareStatus(getShareBean(), resultCode, platform, momentsType);

        ShareDeliver.sendShareResult(getShareBean(), resultCode);
        // Saved first because platform is nulled after the bean listener runs, yet the params
        // listener and the callback JSON still need it.
        String resultPlatform = platform;
        if (shareResultListener != null) {
            shareResultListener.onShareResult(resultCode, platform, resultExJson);
            shareResultListener = null;
            platform = null;
        }

        if (paramsShareResultListener != null) {
            String resultStr = "";
            // Codes 1, 2 and 3 become success, failed and cancel; any other code, such as -1,
            // sends an empty string.
            switch (resultCode) {
                case 1:
                    resultStr = "success";
                    break;
                case 2:
                    resultStr = "failed";
                    break;
                case 3:
                    resultStr = "cancel";
                    break;
            }
            paramsShareResultListener.onShareResult(resultStr, ShareBeanConverter.toSharePlatform(resultPlatform));
            paramsShareResultListener = null;
            platform = null;
        }

        // For result 1 with no from set, the JSON holds share_result 1, the platform and
        // back_to_stack; from is left out because putOpt skips null values.
        if (getCallback() != null) {
            try {
                JSONObject object = new JSONObject();
                object.putOpt("share_result", resultCode);
                object.putOpt("platform", resultPlatform);
                object.putOpt("from", from);
                object.putOpt("back_to_stack", isBringTaskToFront);
                getCallback().onSuccess(object.toString());
                ShareLogger.log("ShareResultTransfer", "callback success : " + object.toString());
                setCallback(null);
            } catch (JSONException e) {
                ShareLogger.log("ShareResultTransfer", "callback failed : " + e.getMessage());
                getCallback().onFail("[callback failed] :" + e.getMessage());
                setCallback(null);
            } catch (NullPointerException e) {
                if (DebugLog.isDebugEnabled()) {
                    ToastHelper.showToastWithContext(QyContext.getAppContext(), "on success err : " + e.getMessage());
                }
                ShareLogger.log("ShareResultTransfer", "callback failed : " + e.getMessage());
                setCallback(null);
            }
        }
        // True for onResult, onResultWithMessage and onResultByName; only setResultAndNotify lets
        // a caller pass false.
        if (isBringTaskToFront) {
            bringTaskToFront(taskId);
        }

        // Clearing customizedShareItemClickListener lets setCustomizedShareItemClickCallback
        // install a new one for the next share.
        shareBean = null;
        customizedShareItemClickListener = null;
    }

    /**
     * Moves the recorded task to the front through ActivityManager, with lint's missing-permission
     * warning on moveTaskToFront suppressed. Returns quietly when no task id was recorded or no
     * context is available.
     */
    @SuppressLint({"MissingPermission"})
    private void bringTaskToFront(int taskId) {
        if (taskId == -1) {
            return;
        }
        if (PingbackManager.getContext() == null) {
            return;
        }
        // The string is the value of Context.ACTIVITY_SERVICE; flag 0 adds no move options.
        ActivityManager activityManager = (ActivityManager) PingbackManager.getContext().getSystemService("activity");
        if (activityManager != null) {
            activityManager.moveTaskToFront(taskId, 0);
        }
    }

    /**
     * Kept for one result only: notifyResult clears it after calling it.
     */
    public void setParamsShareResultListener(ShareParams.IOnShareResultListener paramsShareResultListener) {
        this.paramsShareResultListener = paramsShareResultListener;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * notifyResult sets this back to null after delivering the JSON, so it must be set again for
     * each share.
     */
    public void setCallback(org.velreren.video.module.icommunication.Callback<String> callback) {
        this.callback = callback;
    }

    public void setShareItemClickListener(ShareBean.IOnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareResultListener(ShareBean.IonShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setWrapperDismissListener(ShareBean.IOnWrapperDismissListener wrapperDismissListener) {
        this.wrapperDismissListener = wrapperDismissListener;
    }

    public void onResult(int result) {
        onResultWithMessage(result, "");
    }

    /**
     * momentsType goes only to ShareQualityDeliver.sendShareStatus.
     */
    public void onResultWithMessage(int result, String momentsType) {
        setResultAndNotify(result, true, momentsType);
    }

    /**
     * Public entry that lets a caller skip raising the task by passing false.
     */
    public void setResultAndNotify(int result, boolean isBringTaskToFront, String momentsType) {
        this.resultCode = result;
        notifyResult(isBringTaskToFront, momentsType);
    }

    /**
     * Maps a result name to its code: cancel 3, failed 2, success 1, anything else -1. A null name
     * throws NullPointerException from the String switch. The task is always raised afterwards.
     */
    public void onResultByName(String result) {
        int code = -1;
        switch (result) {
            case "cancel":
                code = 3;
                break;
            case "failed":
                code = 2;
                break;
            case "success":
                code = 1;
                break;
        }
        resultCode = code;
        notifyResult(true, "");
    }

    public ShareBean.IBeforeShareCompleteShareBean getBeforeShareCompleteListener() {
        return beforeShareCompleteListener;
    }

    public ShareBean.IOnCustomizedShareItemClickListener getCustomizedShareItemClickListener() {
        return customizedShareItemClickListener;
    }

    public ShareBean.IOnDismissListener getDismissListener() {
        return dismissListener;
    }

    public org.velreren.video.module.icommunication.Callback<Object> getCallbackObject() {
        return callbackObject;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public ShareParams.IOnDismissListener getParamsDismissListener() {
        return paramsDismissListener;
    }

    public ShareParams.IOnShareItemClickListener getParamsShareItemClickListener() {
        return paramsShareItemClickListener;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public org.velreren.video.module.icommunication.Callback<String> getCallback() {
        return callback;
    }

    public ShareBean.IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    public ShareBean.IonShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public ShareBean.IOnWrapperDismissListener getWrapperDismissListener() {
        return wrapperDismissListener;
    }

    public void setBeforeShareCompleteListener(ShareBean.IBeforeShareCompleteShareBean beforeShareCompleteShareBean) {
        beforeShareCompleteListener = beforeShareCompleteShareBean;
    }

    /**
     * Installs a listener that reports the clicked position as a decimal string, so position 2
     * sends "2". Ignored when callback is null or a listener is already installed, so the first
     * one wins until notifyResult clears it.
     */
    public void setCustomizedShareItemClickCallback(final org.velreren.video.module.icommunication.Callback<String> callback) {
        if (callback == null || customizedShareItemClickListener != null) {
            return;
        }
        customizedShareItemClickListener = new ShareBean.IOnCustomizedShareItemClickListener() {
            @Override
            public void onCustomizedShareItemClick(int position) {
                callback.onSuccess("" + position);
            }
        };
    }

    /**
     * Unlike the callback variant, this replaces any existing listener, and null clears it.
     */
    public void setCustomizedShareItemClickListener(ShareBean.IOnCustomizedShareItemClickListener onCustomizedShareItemClickListener) {
        customizedShareItemClickListener = onCustomizedShareItemClickListener;
    }

    public void setDismissListener(ShareBean.IOnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setCallbackObject(org.velreren.video.module.icommunication.Callback<Object> callback) {
        callbackObject = callback;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Callback getNegativeFeedbackCallback() {
        return negativeFeedbackCallback;
    }

    public HashMap<String, Object> getNegativeFeedbackParams() {
        return negativeFeedbackParams;
    }

    /** The page's handler of negative feedback picked in the panel. */
    public void setNegativeFeedbackCallback(Callback negativeFeedbackCallback) {
        this.negativeFeedbackCallback = negativeFeedbackCallback;
    }

    /** The feedback data (reasons, ad tunnel, feedback page) the panel's feedback item sends. */
    public void setNegativeFeedbackParams(HashMap<String, Object> negativeFeedbackParams) {
        this.negativeFeedbackParams = negativeFeedbackParams;
    }

    public void setTransferEnabled(boolean transferEnabled) {
        this.transferEnabled = transferEnabled;
    }

    public void setTransferData(String transferData) {
        this.transferData = transferData;
    }

    public void setPlayerShare(boolean playerShare) {
        this.playerShare = playerShare;
    }

    public void setExJson(String exJson) {
        this.exJson = exJson;
    }

    public ShareParams.IOnDismissListener getPanelDismissCallback() {
        return panelDismissCallback;
    }

    public void setPanelDismissCallback(ShareParams.IOnDismissListener panelDismissCallback) {
        this.panelDismissCallback = panelDismissCallback;
    }

    public void setResultExJson(String resultExJson) {
        this.resultExJson = resultExJson;
    }

    public void setParamsDismissListener(ShareParams.IOnDismissListener paramsDismissListener) {
        this.paramsDismissListener = paramsDismissListener;
    }

    public void setParamsShareItemClickListener(ShareParams.IOnShareItemClickListener paramsShareItemClickListener) {
        this.paramsShareItemClickListener = paramsShareItemClickListener;
    }
}
