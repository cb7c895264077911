/*
 * Keeps the push module's process-wide state as an enum singleton: the last Context given (held
 * weakly), the enabled push types, and the device ids. init() stores the parameters and runs setup
 * on the HCSDK executor, setPushType() records and starts push types, and startWork()/stopWork()
 * start or stop channels for those types through PushChannelManager. dispatchMessage() decides
 * whether an incoming message is handed to PushMessageUtils, based on stored switches and the
 * active types. Fields written on the executor thread are volatile so callers on other threads see
 * the latest value.
 */
package com.iqiyi.commom;

import android.content.Context;
import android.text.TextUtils;

import logging5.PushInitializer;
import logging5.PushLogger;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;
import com.vivo.push.PushClient;

import app.obvetra.ObveTraManager;
import app.push.PushChannelManager;
import app.push.PushMessageUtils;

import callback2.StringArrayCallback;

import storage.FilterStore;

import pec.PecManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kepler.KeplerCore;
import kepler.PushConfig;
import pushmodule.PushModule;

public enum KPush implements PushModule {

    INSTANCE;

    private static final String TAG = "KPush";

    private WeakReference<Context> context = null;
    /**
     * Set by stopWork() and cleared by startWork(); the queued startWork task reads it so that a
     * stop issued before the task runs keeps the channels from starting.
     */
    private volatile boolean isStopByUser = false;
    /**
     * Set true on the caller's thread just before the init task is queued and set false by the
     * task when it finishes or gives up. Callers use it to skip a second init while one is pending
     * or running.
     */
    private volatile boolean isInitRunning = false;
    private final KeplerCore keplerCore = new KeplerCore();
    /**
     * Stays null until setPushType() or a startWork task fills it. While it is null or empty,
     * getPushType() falls back to the stored list.
     */
    private CopyOnWriteArrayList<PushType> pushTypes; // update in startWork
    private String deviceId;
    /**
     * Written by the init task on the executor thread. It is null until a param-carrying init has
     * run.
     */
    private volatile String deviceIdv1;
    public BasicPushParam basicPushParam;

    @Deprecated
    public void db(boolean enabled) {
        PushLogger.debug(TAG, "enableDebugMode debugEnabled = " + enabled);
        PushLogger.setEnabled(enabled);
    }

    /**
     * Hands a message to PushMessageUtils only when the stored push switch is on, TIGASE_PUSH is
     * among the push types, and PEC does not claim the content. Global message ids are recorded
     * first, whether or not the message is then shown.
     */
    public void dispatchMessage(long cid, int msgType, String msgContent,
                                long msgTime, boolean isByBackup, boolean withoutVibrate) {
        boolean pushEnabled = FilterStore.isPushEnabled(context.get());
        if (context.get() != null) {
            if (PushMessageUtils.isMessageTypeSix(cid)) {
                PushLogger.debugFormat(TAG, "dispatchMsg, msgId(%s) is a global message", cid);
                // Keeps only the highest global id seen. For example, with 500 stored, an id of
                // 480 leaves the stored value at 500.
                if (cid > FilterStore.getGlobalMsgId(context.get())) {
                    PushLogger.debug(TAG, "update the global msgID in SP");
                    FilterStore.saveGlobalMsgId(context.get(), cid);
                }
            }
            boolean needPec = PecManager.isPecEnabled(context.get(), msgContent);
            List<PushType> list = getPushType();
            boolean usePec = false;
            boolean useTigase = false;
            if (list != null) {
                // Scans the whole list once and sets two flags. The order of types in the list
                // does not matter.
                for (PushType pt : list) {
                    if (pt.value() == PushType.PEC.value()) {
                        usePec = true;
                    } else if (pt.value() == PushType.TIGASE_PUSH.value()) {
                        useTigase = true;
                    }
                }
                if ((!usePec || !needPec) && pushEnabled && useTigase && !needPec) {
                    PushMessageUtils.sendMessage(context.get(), msgContent, msgType, cid, msgTime, isByBackup, withoutVibrate);
                }
            }
        }
    }

    public void enableNotification(boolean enable) {
        PushLogger.debug(TAG, "enableNotification isEnabled = " + enable);
        if (context != null && context.get() != null) {
            FilterStore.saveNotificationEnabled(context.get(), enable);
        }
    }

    public Context getContext() {
        return context.get();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdv1() {
        // Falls back to deviceId when no v1 id was set or it is empty, so callers get a value once
        // init has read the unique id.
        return TextUtils.isEmpty(deviceIdv1) ? deviceId : deviceIdv1;
    }

    public String getIqiyiToken(Context context) {
        return FilterStore.getToken(context);
    }

    /**
     * Prefers the in-memory list. It reads the persisted list only when that list is null or
     * empty, and returns null when the context has also been collected.
     */
    public List<PushType> getPushType() {
        if (pushTypes != null && !pushTypes.isEmpty()) {
            return pushTypes;
        }
        if (context != null && context.get() != null) {
            return FilterStore.getPushTypes(context.get());
        }
        return null;
    }

    public synchronized void init(Context context, BasicPushParam param) {
        PushLogger.info(TAG, "push init versionName: v3.0.39 buildDate: 240924-1538");

        if (param != null) {
            this.basicPushParam = param;
        }

        // Replaces any earlier context, even when this call then returns early as a duplicate.
        this.context = new WeakReference<>(context);
        if (this.context.get() == null) {
            return;
        }

        // The flag is set before the task is queued, so a call made while a run is pending or in
        // progress returns here.
        if (isInitRunning) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Set again on the executor thread so the flag holds for the whole run, not only
                // while the task waits in the queue.
                isInitRunning = true;
                PushLogger.trace(TAG, "KPush-Init start running.");
                HCSDK sdk = HCSDK.INSTANCE;
                HCConfig config = sdk.getConfig();
                // Setup needs HCConfig's unique id as deviceId. Without it the flag is cleared and
                // the task stops, so a later init() can try again.
                if (config != null && !TextUtils.isEmpty(config.getUniqueId())) {
                    deviceId = sdk.getConfig().getUniqueId();
                } else {
                    PushLogger.debug(TAG, "Please initialize HCConfig first, deviceId is null.");
                    isInitRunning = false;
                    return;
                }

                if (param != null) {
                    PushLogger.debug(TAG, "init, params: " + basicPushParam.logString());
                    // The key is the app id followed by the device id, cut to 64 characters. An
                    // 8-character app id with a 60-character device id gives 68 characters, so the
                    // last 4 are dropped.
                    String deviceKey = basicPushParam.getAppId() + deviceId;
                    if (deviceKey.length() > 64) {
                        deviceKey = deviceKey.substring(0, 64);
                    }
                    FilterStore.saveDeviceKey(KPush.this.context.get(), deviceKey);
                    FilterStore.saveAppId(KPush.this.context.get(), basicPushParam.getAppId());
                    FilterStore.savePlatform(KPush.this.context.get(), basicPushParam.getPlatform());
                    FilterStore.saveOsPlatform(KPush.this.context.get(), basicPushParam.getOsPlatform());
                    FilterStore.saveString(KPush.this.context.get(), "appVer", basicPushParam.getAppVer());
                    // The extra device fields are stored only when a device identifier is present.
                    if (!TextUtils.isEmpty(basicPushParam.getDeviceIdentifier())) {
                        FilterStore.saveString(KPush.this.context.get(), "kepler_push_channel", basicPushParam.getChannel());
                        FilterStore.saveString(KPush.this.context.get(), "kepler_push_os_version", basicPushParam.getOsVersion());
                        FilterStore.saveString(KPush.this.context.get(), "kepler_push_region", basicPushParam.getRegion());
                        FilterStore.saveString(KPush.this.context.get(), "kepler_push_ua", basicPushParam.getUa());
                        FilterStore.saveString(KPush.this.context.get(), "kepler_push_device_identifier", basicPushParam.getDeviceIdentifier());
                    }
                    String deviceIdv = basicPushParam.getDeviceIdv1();
                    PushLogger.debug(TAG, "init, ori deviceIdv1: " + deviceIdv);
                    // When no v1 id is supplied, deviceId is stored and exposed as the v1 id
                    // instead.
                    if (TextUtils.isEmpty(deviceIdv)) {
                        deviceIdv = deviceId;
                    }
                    if (!TextUtils.isEmpty(deviceIdv)) {
                        FilterStore.saveString(KPush.this.context.get(), "kepler_push_device_id_v1", deviceIdv);
                    }
                    PushLogger.debug(TAG, "init, fin deviceIdv1: " + deviceIdv);
                    deviceIdv1 = deviceIdv;
                }

                PushInitializer.init(context);

                PushLogger.trace(TAG, "KPush-Init start im-push.");
                // im-push init
                ObveTraManager.setContext(KPush.this.context.get());
                ObveTraManager.setPushCallback();
                // The im-push work starts here only if the Nexus connection is already up.
                if (Connector.INSTANCE.isNexusConnected()) {
                    ObveTraManager.startWork(false);
                }
                PushLogger.trace(TAG, "KPush-Init end run.");
                // The flag is cleared before the permission and receiver checks, so those checks
                // do not block a new init.
                isInitRunning = false;

                // check permissions and receiver
                HCTools.checkPermissions(context, PushConfig.getRequiredPermissions());
                HCTools.checkReceivers(context, new String[]{"com.iqiyi.pushsdk.PUSH_MSG"});
            }
        };
        HCSDK sdk = HCSDK.INSTANCE;
        isInitRunning = true;
        sdk.getExecutor().execute(r);
    }

    /**
     * Starts a single push type through KeplerCore with the current context. setPushType() calls
     * it for each type it records.
     */
    public void initSpecifiedPush(PushType type) {
        keplerCore.startPush(getContext(), type);
    }

    public boolean isAresAccessible() {
        return Connector.INSTANCE.isNexusConnected() && ObveTraManager.isConnected();
    }

    public boolean isInitRunning() {
        return this.isInitRunning;
    }

    public boolean isSupportVivo() {
        return PushClient.getInstance(context.get()).isSupport();
    }

    public boolean isSupportXiaomiCustomIntent() {
        return true;
    }

    public void setPECListener(Object listener) {
        if (listener instanceof PecManager.PecListener) {
            PecManager.registerListener(((PecManager.PecListener) listener));
        }
    }

    public void setPermissionRequest(boolean isGranted, Object callback) {
        FilterStore.setPermissionGranted(context.get(), isGranted);
        if (callback instanceof StringArrayCallback) {
            MiPushMessageReceiver.setCallback((StringArrayCallback) callback);
        }
    }

    /**
     * Copies the caller's list, persists it, and starts each non-null entry in list order. Null
     * entries are skipped but still count in the logged size.
     */
    public void setPushType(List<? extends PushType> list) {
        pushTypes = new CopyOnWriteArrayList<>(list);
        // 保存推送策略.
        FilterStore.savePushTypes(context.get(), pushTypes);
        // start push type enable
        StringBuilder sb = new StringBuilder();
        for (PushType pushType : pushTypes) {
            if (pushType != null) {
                sb.append(" ").append(pushType.name());
                initSpecifiedPush(pushType);
            }
        }
        PushLogger.debug(TAG, "Push type list size is " + pushTypes.size() + ":" + sb);
    }

    /**
     * Clears the user-stop flag at once but reads the types and starts channels on the executor. A
     * stopWork() that lands before the task runs makes the task discard the types and return.
     */
    public void startWork(Context context) {
        PushLogger.debug(TAG, "enableDebugMode startWork");
        this.context = new WeakReference<>(context);
        if (this.context.get() == null) {
            return;
        }
        PushLogger.debug(TAG, "gStartWork");
        isStopByUser = false;
        HCSDK sdk = HCSDK.INSTANCE;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                List<PushType> list = getPushType();
                if (list == null || list.isEmpty()) {
                    PushLogger.debug(TAG, "gStartWork error type empty");
                    return;
                }
                // The types are cached before the stop check, so a stopped run still has to reset
                // them to null afterwards.
                pushTypes = new CopyOnWriteArrayList<>(list);
                if (isStopByUser) {
                    PushLogger.debug(TAG, "isStopByUser return");
                    pushTypes = null;
                    return;
                }
                PushChannelManager.INSTANCE.startChannels(KPush.this.context.get(), pushTypes);
            }
        };
        sdk.getExecutor().execute(r);
    }

    /**
     * Sets the stop flag first, so a pending startWork task also backs off, then stops the
     * channels for whichever type list getPushType() currently returns.
     */
    public void stopWork() {
        PushLogger.debug(TAG, "enableDebugMode stopWork");
        this.isStopByUser = true;
        List<PushType> list = getPushType();
        if (list != null) {
            PushChannelManager.INSTANCE.stopChannels(context.get(), list);
        }
    }
}
