/*
 * Picks one vendor push channel (Huawei, OPPO or Xiaomi) from a stored preference and registers or
 * unregisters it through that vendor's SDK. startPush() checks an opt-out preference and then
 * reads the preferred type. It stores the chosen channel's code under "PHONE_PUSH_SWITCH", keeps
 * the type in the static pushType, and starts a register task on a new thread. stopPush() reads
 * the same pushType to start the matching unregister task. Context and keys come from
 * QOnePushClient, so QOnePushClient.init must run before either call.
 */
package com.iqiyi.pushsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.iqiyi.pushsdk.log.DebugLog;
import com.iqiyi.pushsdk.oppo.OppoPushCallback;
import com.velreren.video.child.utils.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.Observer;

public class PushTaskManager {
    public static final String KEY_SETTING_PUSH_SWITCH="KEY_SWITCH_PUSH_SWITCH";
    public static final String TAG = "PushTaskManager";
    /**
     * volatile so that the double-checked locking in getInstance() publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PushTaskManager instance = null;
    public static final String QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION = "org.velreren.android.pushmsg.QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION";
    private static Observer statusObserver = new AddRCCallback();
    /**
     * Static and written only by startPush(). It stays null until startPush() runs with a context
     * and the opt-out preference at "-1", and stopPush() and getPushType() depend on it.
     */
    private static String pushType;
    private Handler pushHandler = null;
    private Runnable pendingTask = null;
    public static final String ONLY_BAIDU_PUSH_SDK_TYPE="0";
    public static final String ONLY_AIQIYI_PUSH_SDK_TYPE="1";
    public static final String BAIDU_AND_AIQIYI_PUSH_SDK_TYPE="2";
    public static final String NOT_BAIDU_AND_AIQIYI_PUSH_SDK_TYPE="3";
    public static final String ONLY_XIAOMI_PUSH_SDK_TYPE="4";
    public static final String ONLY_HUAWEI_PUSH_SDK_TYPE="5";
    public static final String ONLY_OPPO_PUSH_SDK_TYPE="6";
    public static final String DEFAULT_PUSH_SDK_TYPE = ONLY_AIQIYI_PUSH_SDK_TYPE;

    private PushTaskManager() {
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static PushTaskManager getInstance() {
        if (instance == null) {
            synchronized (PushTaskManager.class) {
                if (instance == null) {
                    instance = new PushTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * setPackage limits the broadcast to receivers in this app's own package, and the "push_app"
     * extra carries the given channel value.
     */
    public static void startPush(Context context, String push_app) {
        Intent intent = new Intent(QY_PUSH_TO_STARTPUSH_BY_INITRESULT_ACTION);
        intent.putExtra("push_app", push_app);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    public static Context getContext() {
        return QOnePushClient.getContext();
    }
    /**
     * Each register and unregister helper runs its vendor SDK call on a new, named thread so the
     * caller does not wait on the SDK.
     */
    private void unregisterXiaomi(){
        new Thread(new XiaomiUnregisterTask(), "XMPushTaskStop").start();
    }
    static private void registerXiaomi(){
        new Thread(new XiaomiRegisterTask(), "XMPushTaskStart").start();
    }
    private static void registerHuawei(){
        new Thread(new HuaweiRegisterTask(), "HWPushTaskStart").start();
    }
    private void unregisterHuawei(){
        new Thread(new HuaweiUnregisterTask(), "HWPushTaskStop").start();
    }
    private static void registerOppo(){
        new Thread(new OppoRegisterTask(), "OppoPushTaskStart").start();;
    }

    private void unregisterOppo(){
        new Thread(new OppoUnregisterTask(), "OppoPushTaskStop").start();
    }
    class XiaomiUnregisterTask implements Runnable {
        @Override
        public void run() {
            DebugLog.d(TAG, " MiPushClient.unregisterPush(context,。。。");
            MiPushClient.unregisterPush(getContext());
            // Clearing the stored Xiaomi user id after unregistering leaves an empty value rather
            // than the old id.
            PushPrefHelper.putString(getContext(), "xiaoMiPushUserID", "");
        }
    }
    static class XiaomiRegisterTask implements Runnable {
        @Override
        public void run() {
            // Does nothing unless the current process is the one named after the package (see
            // isMainProcess).
            if(isMainProcess()) {
                DebugLog.d(TAG, "MiPushClient.registerPush(context,。。。");
                DebugLog.d(TAG,"package name : ",getContext().getPackageName());
                MiPushClient.registerPush(getContext(), QOnePushClient.getPushParams().getApp_xiaomi_id(), QOnePushClient.getPushParams().getApp_xiaomi_key());
            }
        }
    }
    static class HuaweiRegisterTask implements Runnable {
        @Override
        public void run() {
            if(isMainProcess()) {
                DebugLog.d(TAG, " PushManager.requestToken(context)。。。"+QOnePushClient.getContext().getPackageName());
                com.huawei.android.pushagent.api.PushManager.requestToken(QOnePushClient.getContext());
            }
        }
    }
    class HuaweiUnregisterTask implements Runnable {
        @Override
        public void run() {
            DebugLog.d(TAG, " PushManager.deregisterToken(context, )。。。");
            // Deregisters the Huawei token and then empties the stored "huaweiPushUserID",
            // mirroring the Xiaomi unregister task.
            com.huawei.android.pushagent.api.PushManager.deregisterToken(getContext(),"stopHuaWeiPushService");
            PushPrefHelper.putString(getContext(), "huaweiPushUserID", "");
        }
    }

    class OppoUnregisterTask implements Runnable {
        @Override
        public void run() {
            DebugLog.d(TAG, " 现在执行到Oppo PushManager.unRegister()。。。");
            // Unregistering is skipped if the SDK gives no instance. Any exception it throws is
            // logged and swallowed, so the worker thread ends normally.
            if (PushManager.getInstance() != null) {
                try {
                    PushManager.getInstance().unRegister();
                } catch (Exception e) {
                    DebugLog.d(TAG, "oppo通道解除注册时发生异常！");
                    e.printStackTrace();
                }
            }
        }
    }

    static class OppoRegisterTask implements Runnable {
        @Override
        public void run() {
            if(PushManager.getInstance() == null){
                Log.e(TAG, "mcssdk.PushManager.getInstance() == null");
            }
            // Registers only when the SDK instance exists and reports the device as supported.
            // Unlike the Xiaomi and Huawei tasks, there is no main-process check here.
            if(PushManager.getInstance() != null && PushManager.getInstance().isSupportPush(QOnePushClient.getContext())) {
                PushManager.getInstance().register(
                        QOnePushClient.getContext(),
                        QOnePushClient.getPushParams().getApp_oppo_key(),
                        QOnePushClient.getPushParams().getApp_oppo_secret(),
                        OppoPushCallback.mPushCallback);
            }
        }
    }

    public void startPush() {
        // Nothing happens until init() has stored a context.
        if (QOnePushClient.getContext() != null) {
            // "-1" is the default for a missing key. Any other stored value counts as opted out:
            // registration is skipped and pushType keeps its earlier value.
            String msg = PushPrefHelper.getString(QOnePushClient.getContext(), "KEY_SETTING_PUSH_MSG_OFF", "-1");
            DebugLog.d(TAG, "msg_off " + msg);
            if ("-1".equals(msg)) {
                // Example: a preferred type of "6" with an empty OPPO key fails the OPPO test, so
                // "4" is stored and Xiaomi is registered while pushType stays "6". stopPush()
                // repeats the same key test and therefore unregisters Xiaomi.
                pushType = PushSdkSelectUtils.getPreferPushType(getContext());
                DebugLog.d(TAG,"push type = ",pushType," deviceid = " + QOnePushClient.getPushParams().getDevice_id());
                if(ONLY_HUAWEI_PUSH_SDK_TYPE.equals(pushType)) {
                    // The stored switch code is always the code of the channel actually
                    // registered, which can differ from pushType.
                    PushPrefHelper.putString(getContext(), "PHONE_PUSH_SWITCH", "5");
                    PushTaskManager.registerHuawei();
                }else if(ONLY_OPPO_PUSH_SDK_TYPE.equals(pushType)
                        && !TextUtils.isEmpty(QOnePushClient.getPushParams().getApp_oppo_key())){
                    PushPrefHelper.putString(getContext(), "PHONE_PUSH_SWITCH", "6");
                    PushTaskManager.registerOppo();
                }else{// otherwise fall back to Xiaomi push
                    PushPrefHelper.putString(getContext(), "PHONE_PUSH_SWITCH", "4");
                    PushTaskManager.registerXiaomi();
                }
            }
        }
    }

    /**
     * Unregisters whichever channel the last startPush() picked. Other type codes, such as "1",
     * fall back to Xiaomi as in startPush().
     */
    public void stopPush(){
        // If startPush() never set pushType (no context, or opted out), there is nothing to
        // unregister.
        if(!StringUtils.isEmpty(pushType)) {
            DebugLog.d(TAG, "stopPush: push_app = ", pushType);
            // Mirrors the choice in startPush(): an OPPO type without a key, and any type other
            // than Huawei or OPPO, is unregistered as Xiaomi.
            if(ONLY_HUAWEI_PUSH_SDK_TYPE.equals(pushType)){
                unregisterHuawei();
            }else if(ONLY_OPPO_PUSH_SDK_TYPE.equals(pushType)
                    && !TextUtils.isEmpty(QOnePushClient.getPushParams().getApp_oppo_key())){
                unregisterOppo();
            }else{
                unregisterXiaomi();
            }
        }
    }
    /**
     * Returns the preferred type from the last startPush(), not necessarily the channel used. For
     * example, "1" means Xiaomi was registered.
     */
    public static String getPushType(){
        return pushType;
    }
    private static boolean isMainProcess(){
        // Searches the running processes for the entry with this pid whose name equals the package
        // name. It returns false if none matches.
        ActivityManager am = ((ActivityManager) QOnePushClient.getContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = QOnePushClient.getContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
