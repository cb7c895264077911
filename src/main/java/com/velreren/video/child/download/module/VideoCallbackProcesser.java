/*
 * Static helpers that turn download-module events into messages for a UI Handler, and that answer
 * the download module's queries by packing values into a fresh DownloadExBean. Notification
 * methods check the handler, then post a message whose what code names the event, with any payload
 * in obj or arg1; when the handler is null they log or do nothing. Query methods read login, VIP,
 * traffic, setting and path data and return it as strings in sValue1/sValue2 or as 1/0 flags in
 * iValue. Cache methods write through DownloadDataCache under the "DOWNLOAD" group, and
 * fwPluginDataSent is the only mutable state, used by sendDataToFWPlugin.
 */
package com.velreren.video.child.download.module;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.download.ipc.CallBackProcesser;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.teldetix.video.mediarecorder.status.Constants;
import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;

public class VideoCallbackProcesser {
    /**
     * Set by the first background call of sendDataToFWPlugin and cleared by every foreground call,
     * so repeated background calls send only one notice until the UI comes back to the foreground.
     */
    private static boolean fwPluginDataSent = false;

    /**
     * Hands mSSDList to the registered add-task callback exactly as received, with no check for
     * null or empty.
     */
    public static void onAddSuccess(DownloadExBean message) {
        List <_SSD> mSSDList = message.mSSDList;
        CallBackProcesser.getInstance().getAddDownloadTaskCallback().callback(mSSDList);
    }


    public static DownloadExBean getPlayerCore() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadExternalHelper.getPlayCore();
        DebugLog.log("VideoCallbackProcesser", "getPlayerCore from memory:", result.sValue1);
        return result;
    }

    /**
     * Posts an empty message with what 6; nothing is queued when the handler is null.
     */
    public static void notifyDataSetChanged(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            mVideoUIHandler.sendEmptyMessage(6);
        } else {
            DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_SET_CHANGE>>mVideoUIHandler!=null");
        }
    }

    /**
     * The message argument must be non-null, because mVideoObj is read even when the handler is
     * null; both log lines can fire together. The video object goes in obj and iValue in arg1
     * under what 5.
     */
    public static void notifyDataStatusChange(Handler mVideoUIHandler, DownloadExBean message) {
        if (mVideoUIHandler == null || message.mVideoObj == null) {
            if (mVideoUIHandler == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message.mVideoObj == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        } else {
            Message msg = mVideoUIHandler.obtainMessage();
            msg.what = 5;
            msg.obj = message.mVideoObj;
            msg.arg1 = message.iValue;
            mVideoUIHandler.sendMessage(msg);
        }
    }

    /**
     * Posts mVideoList as obj under what 28, and posts nothing when either the handler or the list
     * is null.
     */
    public static void notifyDataListChange(Handler mVideoUIHandler, DownloadExBean message) {
        if (mVideoUIHandler == null || message.mVideoList == null) {
            if (mVideoUIHandler == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message.mVideoObj == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        } else {
            Message msg = mVideoUIHandler.obtainMessage();
            msg.what = 28;
            msg.obj = message.mVideoList;
            mVideoUIHandler.sendMessage(msg);
        }
    }

    /**
     * Network-off is signalled with what 11, the same code showOfflineDialog uses, there with an
     * orientation in arg1; a null handler is ignored silently.
     */
    public static void onNetworkOff(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            mVideoUIHandler.sendEmptyMessage(11);
        }
    }

    /**
     * Posts what 10 for a non-Wi-Fi network.
     */
    public static void onNotWifi(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            mVideoUIHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Posts what 9 for Wi-Fi.
     */
    public static void onNetworkWifi(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            mVideoUIHandler.sendEmptyMessage(9);
        }
    }

    /**
     * Resolves the path from the caller's sValue1 together with the application context and
     * returns it in sValue1.
     */
    public static DownloadExBean getVideoDownloadPath(DownloadExBean message) {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadHelper.getVideoDownloadPath(CartoonGlobalContext.getAppContext(), message.sValue1);
        DebugLog.log("VideoCallbackProcesser", "user select downloadPath:", result.sValue1);
        return result;
    }


    /**
     * obtainMessage(8) takes a pooled message that already targets this handler; arg1 carries
     * iValue and obj the deleted list, which may be null.
     */
    public static void callbackOnDeleteComplete(Handler mVideoUIHandler, DownloadExBean message) {
        if (mVideoUIHandler == null) {
            DebugLog.log("VideoCallbackProcesser", "CALLBACK_DELETE_SUCCESS>>mVideoUIHandler==null");
        } else {
            Message msg_delete = mVideoUIHandler.obtainMessage(8);
            msg_delete.arg1 = message.iValue;
            msg_delete.obj = message.mVideoList;
            mVideoUIHandler.sendMessage(msg_delete);
        }
    }

    /**
     * iValue 1 widens the test to include isBaiyinVip; any other value checks only isHuangjinVip
     * and isBaijinVip. A user for whom only isBaiyinVip is true gets 1 when iValue is 1 and 0
     * otherwise.
     */
    public static DownloadExBean isVipUser(DownloadExBean message) {
        DownloadExBean result = new DownloadExBean();
        if (message.iValue == 1) {
            DebugLog.log("VideoCallbackProcesser", "containSilverVip");
            result.iValue = (CartoonPassportUtils.isHuangjinVip() || CartoonPassportUtils.isBaiyinVip() || CartoonPassportUtils.isBaijinVip()) ? 1 : 0;
        } else {
            DebugLog.log("VideoCallbackProcesser", "not containSilverVip");
            result.iValue = (CartoonPassportUtils.isHuangjinVip() || CartoonPassportUtils.isBaijinVip()) ? 1 : 0;
        }
        return result;
    }

    /**
     * Returns null, not an empty bean, when the passport module gives no user info or no login
     * response, so callers must check for null. Otherwise a null or empty token or user id becomes
     * "", so sValue1 and sValue2 are never null.
     */
    public static DownloadExBean getLoginResponse() {
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        DownloadExBean result = null;
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            result = new DownloadExBean();
            String stoken = userInfo.getLoginResponse().cookie_qencry;
            String uid = userInfo.getLoginResponse().getUserId();
            result.sValue1 = (TextUtils.isEmpty(stoken) ? "" : stoken);
            result.sValue2 = (TextUtils.isEmpty(uid) ? "" : uid);
        }
        return result;
    }

    /**
     * The passport module's answer is cast to Boolean and unboxed, so it must be a non-null
     * Boolean or this throws.
     */
    public static DownloadExBean isLogin() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))) ? 1 : 0;
        return result;
    }

    /**
     * Stores the caller's lValue as a long under KEY_DOWNLOAD_VIP_TIPS.
     */
    public static void setVipTipTime(DownloadExBean message) {
        SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "KEY_DOWNLOAD_VIP_TIPS", message.lValue);
    }

    public static DownloadExBean getPPSNetIP() {
        DownloadExBean result = new DownloadExBean();
        // Falls back to "" when no address has been saved.
        result.sValue1 = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), "PPS_IP_MESSAGE", "");
        return result;
    }

    public static DownloadExBean getQiyiId() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
        return result;
    }


    @Deprecated
    public static void resetLocalDataCache(DownloadExBean message) {
        DebugLog.log("VideoCallbackProcesser", "clearLocaldataCache");
        // Copies mVideoCache into a new LinkedHashMap, keeping the source map's iteration order,
        // before handing it to putDownloadList.
        LinkedHashMap values = new LinkedHashMap<>(message.mVideoCache);
        DownloadDataCache.getInstance().putDownloadList(values);
    }

    /**
     * A null or empty list removes nothing and only logs the elapsed time.
     */
    public static void removeLocalDataCache(List <String> taskIds) {
        long startTimeCount = System.currentTimeMillis();
        if (taskIds != null && !taskIds.isEmpty()) {
            for (String taskId : taskIds) {
                DownloadDataCache.getInstance().removeCache("DOWNLOAD", taskId);
                DebugLog.log("VideoCallbackProcesser", "remove local cache:", taskId);
            }
        }
        DebugLog.log("VideoCallbackProcesser", "remove local cache cost:", (System.currentTimeMillis() - startTimeCount));
    }

    public static void updateLocalDataCache(DownloadExBean message) {
        try {
            List <DownloadObject> data = message.mVideoList;
            long startTimeCount = System.currentTimeMillis();
            if (data != null) {
                for (DownloadObject mVideoObj : data) {
                    // The cache key joins album id and TV id with "~": album "100" and TV "200"
                    // give "100~200".
                    DownloadDataCache.getInstance().updateCache("DOWNLOAD", mVideoObj.getAlbumId() + "~" + mVideoObj.getTVId(), mVideoObj);
                    DebugLog.log("VideoCallbackProcesser", "update local cache = ", mVideoObj.getFullName());
                }
            }
            DebugLog.log("VideoCallbackProcesser", "update local cache cost = ", System.currentTimeMillis() - startTimeCount);
        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public static void showOfflineDialog(Handler mVideoUIHandler, DownloadExBean message) {
        if (mVideoUIHandler != null) {
            int orientation = message.iValue;
            // Built with new Message rather than obtainMessage; sendMessage sets the target
            // handler.
            Message notifyMsg = new Message();
            notifyMsg.arg1 = orientation;
            notifyMsg.what = 11;
            mVideoUIHandler.sendMessage(notifyMsg);
        } else {
            DebugLog.log("VideoCallbackProcesser", "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG>>mVideoUIHandler==null");
        }
    }

    public static DownloadExBean allowDownloadInMobile() {
        DownloadExBean result = new DownloadExBean();
        // Reads the stored setting with Constants.S_DEFAULT as the default; only the string "1"
        // maps to 1, and every other value maps to 0.
        result.iValue = SPUtils.getSettingAllow(CartoonGlobalContext.getAppContext(), Constants.S_DEFAULT).equals("1") ? 1 : 0;
        return result;
    }

    public static DownloadExBean getSuspendStatus(DownloadExBean message) {
        DownloadExBean result = new DownloadExBean();
        // iValue 1 selects isVipSuspended; any other value selects isVipSuspendedNow.
        if (message.iValue == 1) {
            result.iValue = (CartoonPassportUtils.isVipSuspended() ? 1 : 0);
        } else {
            result.iValue = (CartoonPassportUtils.isVipSuspendedNow() ? 1 : 0);
        }
        return result;
    }

    /**
     * This method and the traffic wrappers below pass DownloadTrafficHelper results through
     * unchanged, with strings in sValue1 and booleans as 1/0 in iValue.
     */
    public static DownloadExBean getDirectParams() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadTrafficHelper.getDirectParams();
        return result;
    }


    public static DownloadExBean isDirectFlowValidActually() {
        DownloadExBean result = new DownloadExBean();
        result.iValue = DownloadTrafficHelper.isDirectFlowValidActually() ? 1 : 0;
        return result;
    }

    public static DownloadExBean getDeliverFlowType() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadTrafficHelper.getDeliverFlowType();
        return result;
    }

    /**
     * Only triggers the request and returns nothing to the caller.
     */
    public static void requestCMCCFlowPercent() {
        DownloadTrafficHelper.requestCMCCTrafficPercent();
    }


    public static DownloadExBean getFingerPrint() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadExternalHelper.getFingerPrintInDownloader();
        return result;
    }

    public static DownloadExBean getDownoadToastOnWifiToCelluar() {
        DownloadExBean result = new DownloadExBean();
        result.sValue1 = DownloadTrafficHelper.getDownoadToastOnWifiToCelluar();
        return result;
    }

    public static void sendDataToFWPlugin(boolean isUiBackground) {
        // A stored ratio of exactly 100 turns the notice off and leaves fwPluginDataSent
        // unchanged; when nothing is stored, the default 20 lets the call proceed.
        if (100 == SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), "fw_dlspeed_ratio", 20)) {
            return;
        }
        // Calls of background, background, foreground, background send 40964, nothing, 40965,
        // 40964, because only foreground calls reset the flag.
        if (isUiBackground) {
            // only notify the plugin once per background period
            if (fwPluginDataSent) {
                return;
            }
            fwPluginDataSent = true;
        } else {
            fwPluginDataSent = false;
        }
        int actionType;
        if (isUiBackground)
            actionType = 40964;
        else
            actionType = 40965;
        // The action code is 40964 for background and 40965 for foreground, addressed to package
        // "android.app.fw".
        PluginExBean param = new PluginExBean(actionType);
        param.setPackageName("android.app.fw");
        ModuleManager.getInstance().getPluginModule().sendDataToModule(param);
    }


    public static void onSdcardFull(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            // Posts what 208 when storage is full, and logs when there is no handler.
            mVideoUIHandler.sendEmptyMessage(208);
        } else {
            DebugLog.log("VideoCallbackProcesser", "mVideoUIHandler==null");
        }
    }

    /**
     * The caller chooses the what code; a null list sends an empty message, while a non-null list,
     * even an empty one, travels in obj.
     */
    public static void notifyDataSetUpdated(Handler mVideoUIHandler, int actionWhatValue, List <DownloadObject> list) {
        DebugLog.log("VideoCallbackProcesser", "notifyDataSetUpdated:", actionWhatValue);
        if (mVideoUIHandler != null) {
            if (list == null) {
                mVideoUIHandler.sendEmptyMessage(actionWhatValue);
            } else {
                Message msg = new Message();
                msg.what = actionWhatValue;
                msg.obj = list;
                mVideoUIHandler.sendMessage(msg);
            }
        } else {
            DebugLog.log("VideoCallbackProcesser", "mVideoUIHandler==null");
        }
    }

    public static void showTrafficDialog(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            DebugLog.log("VideoCallbackProcesser", "send msg:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
            // Posts what 400 so the UI can show the traffic dialog.
            mVideoUIHandler.sendEmptyMessage(400);
        } else {
            DebugLog.log("VideoCallbackProcesser", "mVideoUIHandler==null");
        }
    }
}
