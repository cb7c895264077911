/*
 * Static helpers that handle the download service's callbacks, each in one of three ways. Some
 * post a numbered Message to a UI Handler that the caller passes in. Some return a new
 * DownloadExBean holding the result in sValue1, sValue2, iValue or mVideoList, with booleans coded
 * as 1 or 0. The rest write to shared preferences, the local download cache, red-dot state or a
 * plugin. The only shared state is the static flag noNeedSendStartToFWPlugin, which lets
 * sendDataToFWPlugin send one start message until a stop call resets it. Handler methods drop the
 * event when the handler is null, some with a log line.
 */
package com.iqiyi.video.download.ipc.biz;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.cache.DownloadDataCache;
import com.iqiyi.video.download.ipc.CallBackProcesser;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.module.DownloadPassportAgent;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ReddotUtils;
import app.playrecord.PhonePlayRecordController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import logging.AppLogger;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.module.plugin.exbean.PluginExBean;

/**
 * process video task callback.
 */
public class VideoCallbackProcesser {
    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "VideoCallbackProcesser";

    /**
     * Starts false; set true once a start message reaches the plugin and cleared by the next stop
     * call, so repeated start calls send only once.
     */
    private static boolean noNeedSendStartToFWPlugin;


    /**
     * 添加下载任务成功
     */
    public static void onAddSuccess(DownloadExBean exBean) {
        // The list is passed on unchanged, with no null or empty check, to the add-task callback
        // held by the CallBackProcesser singleton.
        final List<_SSD> completedDownloadInfos = exBean.mSSDList;
        CallBackProcesser.getInstance().getAddDownloadTaskCallback().callback(completedDownloadInfos);
    }

    /**
     * 得到播放器内核
     */
    public static DownloadExBean getPlayerCore() {
        DownloadExBean exBean = new DownloadExBean();
        // The caller gets a new bean whose only filled field is sValue1, read from
        // DownloadModulePlayer.
        exBean.sValue1 = DownloadModulePlayer.getPlayerCore();
        AppLogger.log(TAG, "getPlayerCore from memory:", exBean.sValue1);
        return exBean;
    }

    /**
     * 一条数据变化通知
     */
    public static void notifyDataSetChanged(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            // Code 6 goes with no payload; the handler must reload the data itself.
            mVideoUIHandler.sendEmptyMessage(6);
        } else {
            AppLogger.log(TAG, "CALLBACK_DATA_SET_CHANGE>>mVideoUIHandler!=null");
        }
    }

    /**
     * 状态变化通知
     */
    public static void notifyDataStatusChange(Handler mVideoUIHandler, DownloadExBean exBean) {
        // Sends nothing unless both the handler and videoObject are present; arg1 carries
        // exBean.iValue with message code 5.
        if (mVideoUIHandler != null && exBean.mVideoObj != null) {
            // obtainMessage takes a pooled Message already targeted at this handler, so
            // sendMessage delivers it there.
            final Message message = mVideoUIHandler.obtainMessage();
            message.what = 5;
            message.obj = exBean.mVideoObj;
            message.arg1 = exBean.iValue;
            mVideoUIHandler.sendMessage(message);
        } else {
            if (mVideoUIHandler == null) {
                AppLogger.log(TAG, "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            // exBean is read here even when the handler is null, so exBean must never be null;
            // both log lines print when both handler and object are missing.
            if (exBean.mVideoObj == null) {
                AppLogger.log(TAG, "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        }
    }

    /**
     * 多条数据变化通知
     */
    public static void notifyDataListChange(Handler mVideoUIHandler, DownloadExBean exBean) {
        // The send and the else branch's log both depend on the list.
        if (mVideoUIHandler != null && exBean.mVideoList != null) {
            final Message message = mVideoUIHandler.obtainMessage();
            // Code 28 carries the whole list in obj and sets no arg1, unlike the single-object
            // status message.
            message.what = 28;
            message.obj = exBean.mVideoList;
            mVideoUIHandler.sendMessage(message);
        } else {
            if (mVideoUIHandler == null) {
                AppLogger.log(TAG, "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (exBean.mVideoList == null) {
                AppLogger.log(TAG, "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoList==null");
            }
        }
    }

    /**
     * 无网络事件
     */
    public static void onNetworkOff(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            // Network events post empty messages with no log when the handler is null: 11 for no
            // network, 10 for non-WiFi and 9 for WiFi.
            mVideoUIHandler.sendEmptyMessage(11);
        }
    }

    /*
     * 网络改为非WIFI事件
     */
    public static void onNotWifi(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            mVideoUIHandler.sendEmptyMessage(10);
        }
    }

    /**
     * 网络改为WIFI事件
     */
    public static void onNetworkWifi(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            mVideoUIHandler.sendEmptyMessage(9);
        }
    }

    /**
     * 获取我的视频选择的下载路径
     */
    public static DownloadExBean getVideoDownloadPath(DownloadExBean exBean) {
        DownloadExBean mExBean = new DownloadExBean();
        // The caller's sValue1 is the input to the preference lookup; the chosen path comes back
        // in sValue1 of a new bean, and the input bean is left unchanged.
        mExBean.sValue1 = DownloadHelper.getVideoDownloadPathForUserPreference(QyContext.getAppContext(), exBean.sValue1);
        AppLogger.log(TAG, "user select downloadPath:", mExBean.sValue1);
        return mExBean;
    }

    /**
     * 删除完成
     */
    public static void callbackOnDeleteComplete(Handler mVideoUIHandler, DownloadExBean exBean) {
        if (mVideoUIHandler == null) {
            AppLogger.log(TAG, "CALLBACK_DELETE_SUCCESS>>mVideoUIHandler==null");
        } else {
            // The message is sent even when objectList is null; arg1 carries exBean.iValue.
            final Message message = mVideoUIHandler.obtainMessage(8);
            message.arg1 = exBean.iValue;
            message.obj = exBean.mVideoList;
            mVideoUIHandler.sendMessage(message);
        }
    }

    /**
     * 下载中心左侧菜单小红点
     */
    public static void updateReddotSp(DownloadExBean exBean) {
        // Only iValue 1 turns the dot on; 0, 2 or any other value turns it off.
        ReddotUtils.setVideoReddotSp(exBean.iValue == 1);
    }

    /**
     * 下载中心入口小红点
     */
    public static void updateMyMainReddotSp(int intValue) {
        // Same rule as updateReddotSp: the dot is on only when intValue is exactly 1.
        ReddotUtils.setMyMainReddotSp(intValue == 1);
    }

    /**
     * 我的Tab页小红点
     */
    public static void updateMyTabReddotSp(int intValue) {
        ReddotUtils.setMyTabReddotList(intValue == 1);
    }

    /**
     * 当前设置在非WiFi环境下是否可下载
     */
    public static DownloadExBean allowDownloadInMobile() {
        DownloadExBean exBean = new DownloadExBean();
        // The mobile-network download setting is coded as iValue 1 when allowed and 0 otherwise.
        exBean.iValue = DownloadHelper.allowMobileNetworkDownloadFromSetting(QyContext.getAppContext()) ? 1 : 0;
        return exBean;
    }

    /**
     * 是否VIP用户（黄金、白金，可选包含白银）
     */
    public static DownloadExBean isVipUser(DownloadExBean exBean) {
        DownloadExBean mExBean = new DownloadExBean();
        // An input iValue of 1 adds isBaiyinVip to the check. A user with only isBaiyinVip true
        // gets 1 on this branch but 0 on the other.
        if (exBean.iValue == 1) {
            AppLogger.log(TAG, "containSilverVip");
            mExBean.iValue = DownloadPassportAgent.isHuangjinVip() || DownloadPassportAgent.isBaiyinVip() || DownloadPassportAgent.isBaijinVip() ? 1 : 0;
        } else {
            AppLogger.log(TAG, "not containSilverVip");
            mExBean.iValue = DownloadPassportAgent.isHuangjinVip() || DownloadPassportAgent.isBaijinVip() ? 1 : 0;
        }
        return mExBean;
    }

    /**
     * 是否网球VIP
     */
    public static DownloadExBean isTennisUser() {
        DownloadExBean exBean = new DownloadExBean();
        exBean.iValue = DownloadPassportAgent.isTennisVip() ? 1 : 0;
        return exBean;
    }

    /**
     * 获取登录态
     */
    public static DownloadExBean getLoginResponse() {
        final UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        // Stays null when the passport module returns no UserInfo or no login response, so callers
        // must null-check this result, unlike the other getters, which always return a bean.
        DownloadExBean exBean = null;
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            exBean = new DownloadExBean();
            final String cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
            final String userId = userInfo.getLoginResponse().getUserId();

            // TextUtils.isEmpty is true for null as well as "", so a returned bean never has null
            // in sValue1 or sValue2.
            exBean.sValue1 = TextUtils.isEmpty(cookie_qencry) ? "" : cookie_qencry;
            exBean.sValue2 = TextUtils.isEmpty(userId) ? "" : userId;
        }
        return exBean;
    }

    /**
     * 是否登录
     */
    public static DownloadExBean isLogin() {
        DownloadExBean exBean = new DownloadExBean();
        // Request code 100 must yield a non-null Boolean, because it is cast and unboxed with no
        // check.
        exBean.iValue = ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue() ? 1 : 0;
        return exBean;
    }

    /**
     * 设置Vip提醒时间
     */
    public static void setVipTipTime(DownloadExBean exBean) {
        // The time is taken from lValue; no other field of exBean is read.
        SharedPreferencesFactory.set(QyContext.getAppContext(), "KEY_DOWNLOAD_VIP_TIPS", exBean.lValue);
    }

    /**
     * 获取缓存的PPS IP
     */
    public static DownloadExBean getPPSNetIP() {
        DownloadExBean exBean = new DownloadExBean();
        // Gives "" when no IP has been stored under this key.
        exBean.sValue1 = SharedPreferencesFactory.get(QyContext.getAppContext(), "PPS_IP_MESSAGE", "");
        return exBean;
    }

    /**
     * 获取唯一标识id
     */
    public static DownloadExBean getQiyiId() {
        DownloadExBean exBean = new DownloadExBean();
        exBean.sValue1 = QyContext.getQiyiId(QyContext.getAppContext());
        return exBean;
    }

    /**
     * 得到播放器返回的rc数据
     */
    public static DownloadExBean getPlayerRc() {
        DownloadExBean mExBean = new DownloadExBean();
        List<RC> rcList = PhonePlayRecordController.getLocalRc();
        List<DownloadObject> objectList = new ArrayList<>();
        // A null record list yields an empty mVideoList, never null.
        if (rcList != null) {
            for (RC rc : rcList) {
                // Each record becomes a bare DownloadObject built from albumId, tvId and an empty
                // third argument, with playRc taken from videoPlayTime.
                DownloadObject object = new DownloadObject(rc.albumId, rc.tvId, "");
                object.playRc = rc.videoPlayTime;
                objectList.add(object);
            }
        }
        mExBean.mVideoList = objectList;
        return mExBean;
    }

    @Deprecated
    public static void resetLocalDataCache(DownloadExBean exBean) {
        AppLogger.log(TAG, "clearLocaldataCache");
        // The LinkedHashMap constructor copies the entries of mVideoCache in its iteration order,
        // so later changes to the caller's map do not reach the cache.
        final LinkedHashMap map = new LinkedHashMap(exBean.mVideoCache);
        DownloadDataCache.getInstance().putDownloadList(map);
    }

    public static void removeLocalDataCache(List<String> mIdList) {
        long start = System.currentTimeMillis();
        // A null or empty list removes nothing and only logs the elapsed time.
        if (mIdList != null && !mIdList.isEmpty()) {
            for (String id : mIdList) {
                // Entries go under the "DOWNLOAD" category; updateLocalDataCache keys them as
                // albumId~tvId, so an id in that form matches what it wrote.
                DownloadDataCache.getInstance().removeCache("DOWNLOAD", id);
                AppLogger.log(TAG, "remove local cache:", id);
            }
        }
        AppLogger.log(TAG, "remove local cache cost:", System.currentTimeMillis() - start);
    }

    public static void updateLocalDataCache(DownloadExBean exBean) {
        // Any Throwable, such as a null element in the list, is caught and printed; objects
        // handled before the failure stay updated and the caller sees no exception.
        try {
            final List<DownloadObject> objects = exBean.mVideoList;
            long start = System.currentTimeMillis();
            if (objects != null) {
                for (DownloadObject object : objects) {
                    // Album "a1" with tv "t9" gives the key "a1~t9".
                    final String id = object.getAlbumId() + "~" + object.getTVId();
                    DownloadDataCache.getInstance().updateCache("DOWNLOAD", id, object);
                    AppLogger.log(TAG, "update local cache = ", object.getFullName());
                }
            }
            long cost = System.currentTimeMillis() - start;
            AppLogger.log(TAG, "update local cache cost = ", cost);
        } catch (Throwable t) {
            ExceptionUtils.printStackTrace(t);
        }
    }

    /**
     * 显示移动网络提示框
     */
    public static void showOfflineDialog(Handler mVideoUIHandler, DownloadExBean exBean) {
        if (mVideoUIHandler != null) {
            final int status = exBean.iValue;
            // A plain new Message with arg1 set to the status from iValue and code 4; sendMessage
            // targets it at this handler.
            final Message msg = new Message();
            msg.arg1 = status;
            msg.what = 4;
            mVideoUIHandler.sendMessage(msg);
        } else {
            AppLogger.log(TAG, "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG>>mVideoUIHandler==null");
        }
    }

    /**
     * 获取VIP暂停状态
     */
    public static DownloadExBean getSuspendStatus(DownloadExBean exBean) {
        DownloadExBean mExBean = new DownloadExBean();
        // An input iValue of 1 asks isVipSuspended; any other value asks isVipSuspendedNow. The
        // answer comes back as 1 or 0.
        if (exBean.iValue == 1) {
            mExBean.iValue = DownloadPassportAgent.isVipSuspended() ? 1 : 0;
        } else {
            mExBean.iValue = DownloadPassportAgent.isVipSuspendedNow() ? 1 : 0;
        }
        return mExBean;
    }

    /**
     * 获取直连信息
     */
    public static DownloadExBean getDirectParams() {
        final DownloadExBean exBean = new DownloadExBean();
        // The next three getters wrap a DownloadTrafficHelper result in a new bean: strings in
        // sValue1 and the validity check as iValue 1 or 0.
        exBean.sValue1 = DownloadTrafficHelper.getDirectParams();
        return exBean;
    }

    /**
     * 校验直连是否成功
     */
    public static DownloadExBean isDirectFlowValidActually() {
        final DownloadExBean exBean = new DownloadExBean();
        exBean.iValue = DownloadTrafficHelper.isDirectFlowValidActually() ? 1 : 0;
        return exBean;
    }

    /**
     * 获取流量投放类型
     */
    public static DownloadExBean getDeliverFlowType() {
        final DownloadExBean exBean = new DownloadExBean();
        exBean.sValue1 = DownloadTrafficHelper.getDeliverFlowType();
        return exBean;
    }

    /**
     * 请求移动免流流量百分比
     */
    public static void requestCMCCFlowPercent() {
        DownloadTrafficHelper.requestCMCCTrafficPercent();
    }

    public static DownloadExBean getFingerPrint() {
        final DownloadExBean exBean = new DownloadExBean();
        // Uses the fully qualified corejar SharedPreferencesFactory, a different class from the
        // basecore one imported above.
        exBean.sValue1 = org.velreren.android.corejar.factory.SharedPreferencesFactory.getFingerPrint(QyContext.getAppContext());
        return exBean;
    }

    public static DownloadExBean getDownoadToastOnWifiToCelluar() {
        final DownloadExBean exBean = new DownloadExBean();
        // The helper's string is returned in sValue1 with no null or empty handling.
        exBean.sValue1 = DownloadTrafficHelper.getDownoadToastOnWifiToCelluar();
        return exBean;
    }

    /**
     * 发送消息到fw插件 设置是否限制fw的下载速度
     */
    public static void sendDataToFWPlugin(final boolean start) {
        // The ratio defaults to 20 when unset; a value of 100 returns before the flag is read or
        // changed, so nothing is sent.
        int percentageLimit = SharedPreferencesFactory.get(QyContext.getAppContext(), "fw_dlspeed_ratio", 20);
        if (100 == percentageLimit) {
            return;
        }

        // Trace: start with the flag false sends and sets it true; a second start returns early; a
        // stop clears the flag and sends; the next start sends again. Every stop sends, even
        // repeated ones.
        if (start) {
            if (noNeedSendStartToFWPlugin) {
                return;
            } else {
                noNeedSendStartToFWPlugin = true;
            }
        } else {
            noNeedSendStartToFWPlugin = false;
        }
        // The start argument chooses one of two fixed message ids.
        int msgId = start ? 0xA004 : 0xA005;
        PluginExBean exBean = new PluginExBean(msgId);
        // The message is addressed to the plugin by its package name before it goes to the plugin
        // module.
        exBean.setPackageName("android.app.fw");
        ModuleManager.getInstance().getPluginModule().sendDataToModule(exBean);
    }

    /**
     * sd卡满
     */
    public static void onSdcardFull(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            // Code 208 carries no payload.
            mVideoUIHandler.sendEmptyMessage(208);
        } else {
            AppLogger.log(TAG, "mVideoUIHandler==null");
        }
    }

    /**
     * 通知界面更新
     */
    public static void notifyDataSetUpdated(Handler mVideoUIHandler, int code, List<DownloadObject> obj) {
        AppLogger.log(TAG, "notifyDataSetUpdated:", code);
        if (mVideoUIHandler != null) {
            // The caller picks the code; a null list gives an empty message with that code,
            // otherwise the list goes in obj.
            if (obj == null) {
                mVideoUIHandler.sendEmptyMessage(code);
            } else {
                final Message message = new Message();
                message.what = code;
                message.obj = obj;
                mVideoUIHandler.sendMessage(message);
            }
        } else {
            AppLogger.log(TAG, "mVideoUIHandler==null");
        }
    }

    /**
     * 显示流量提示框
     */
    public static void showTrafficDialog(Handler mVideoUIHandler) {
        if (mVideoUIHandler != null) {
            AppLogger.log(TAG, "send msg:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
            // Code 400 carries no payload; this event is logged whether or not the handler is
            // present.
            mVideoUIHandler.sendEmptyMessage(400);
        } else {
            AppLogger.log(TAG, "mVideoUIHandler==null");
        }
    }
}
