/*
 * Runs the push connection over a shared socket through one eagerly created instance whose socket
 * callback reacts to connect, close and data events. When the socket connects, startWork registers
 * the callback and calls connect. connect sends a connect request on the SDK executor and blocks
 * up to 10 seconds on mConnectLock until dispatchMessage sees a connect response. Each incoming
 * frame is parsed as a PushMessageProto and routed by element case to a use-case handler. A failed
 * attempt starts a Timer that retries every 300 seconds until one succeeds. stopWork clears
 * mStart, cancels the timer and removes the callback; the static fields mStart, mConnect and
 * mContext are shared by the static entry points, the executor task and the timer thread.
 */
package app.obvetra;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.iqiyi.commom.KPush;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.SocketBinder;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.ares.ResponseDispatcher;
import com.iqiyi.kepler.push.obvetra.dual.ObveTraDualConfirmManager;
import com.iqiyi.pushservice.PushType;

import push.log.PushLogger;
import pushdevice.DeviceInfo;
import storage.FilterStore;
import pushproto.ConnectResponse;
import pushproto.PushMessageProto;
import pushproto.Unit;
import push3.DeviceSignalUseCase;
import push3.DualConfirmRespUseCase;
import push3.DualPushMessageUseCase;
import push3.PushMessageUseCase;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 负责IM PUSH的连接状态相关
 */
public class ObveTraManager {
    /**
     * Created once in the constructor and shared with every use case and the dual-confirm manager;
     * it sends connect requests and the log broadcast of each parsed message.
     */
    private final PushSender mPushSender;
    /**
     * Monitor shared by connectObveTra, which waits up to 10 seconds, and the connect-response
     * handler, which sets mConnect and calls notifyAll.
     */
    private final Object mConnectLock = new Object();

    /**
     * Non-null only while a retry schedule exists; start and stop are both synchronized on this
     * instance, so at most one retry timer exists at a time.
     */
    private Timer mTryConnectTimer = null;

    /**
     * Wall-clock milliseconds of the last accepted connect; 0 means none yet, which turns off the
     * 10-second throttle in connect.
     */
    private long mLatestConnectTime = 0;

    /**
     * Created in the static initializer, so every static method works on this single instance.
     */
    private static final ObveTraManager INSTANCE;

    static {
        INSTANCE = new ObveTraManager();
    }

    /**
     * Set true only after a successful connect and cleared by stopWork; while true, connect calls
     * with isSelfStart false return at once.
     */
    private static boolean mStart = false;
    /**
     * Starts empty; connect refills it from the SDK context when the referent has been cleared,
     * while dispatchMessage and sendConnectRequest just give up.
     */
    private static WeakReference<Context> mContext = new WeakReference<>(null);
    /**
     * Created lazily by getDualPush and kept for the life of the instance.
     */
    private ObveTraDualConfirmManager mDualPush;
    private SocketBinder.Callback mSocketCallback = new SocketBinder.Callback() {
        @Override
        public void onStartSocketConnect() {

        }

        @Override
        public void onSocketConnected() {
            PushLogger.info("ObveTraServiceManager", "onSocketConnected connect");
            ObveTraManager.setContext(HCSDK.INSTANCE.getSDKContext());

            // Passing true lets the connect go ahead even after an earlier success, subject only
            // to the 10-second throttle.
            ObveTraManager.startWork(true);
        }

        @Override
        public void onSocketClosedOnError(Throwable e) {
            getDualPush().onSocketConnectClose();
        }

        @Override
        public void onSocketClosed() {
            getDualPush().onSocketConnectClose();
        }

        @Override
        public void onSocketConnectFailed() {

        }

        @Override
        public void onDataReceived(byte[] data, long[] ids) {
            // Errors from parsing or handling are logged here so they do not escape into the
            // socket layer's callback.
            try {
                dispatchMessage(data, ids);
            } catch (Exception e) {
                PushLogger.error("onDataReceived msg broadcast error = " + e.toString());
            }
        }

        @Override
        public int getBiz() {
            return 2;
        }
    };
    /**
     * Set only by a connect response with code A00000, and reset to false at the start of every
     * connectObveTra attempt.
     */
    private static boolean mConnect = false;

    private ObveTraManager() {
        mPushSender = new PushSender();
    }

    /**
     * Example of the throttle: with mStart true, mLatestConnectTime 100000 and now 105000, the
     * check 110000 > 105000 drops the call; at now 111000 the connect goes ahead.
     */
    private void connect(boolean isSelfStart) {
        if (mStart && !isSelfStart) {
            PushLogger.debug("ObveTraServiceManager", "connect mStart true");
            return;
        }

        // Falls back to the SDK context when no context is held; with neither available, nothing
        // is attempted and no retry is scheduled.
        if (mContext.get() == null) {
            if (HCSDK.getInstance().getSDKContext() == null) {
                return;
            }
            mContext = new WeakReference<>(HCSDK.getInstance().getSDKContext());
        }

        String deviceId = FilterStore.getDeviceId(mContext.get());
        int appId = FilterStore.getAppId(mContext.get());
        PushLogger.debug("ObveTraServiceManager", "connect  deviceId = " + deviceId + " appId = " + appId);

        // A missing device id or an appId of 0 or less ends the call quietly, without a retry
        // timer.
        if (!TextUtils.isEmpty(deviceId) && appId > 0) {
            final long currentTimeMilliSecond = System.currentTimeMillis();
            PushLogger.debug("ObveTraServiceManager", "connect mStart = " + mStart + " isSelfStart = " + isSelfStart
                    + " latestConnectTime = " + mLatestConnectTime + " currentTimeMilliSecond = " + currentTimeMilliSecond);

            if (mStart && isSelfStart && (mLatestConnectTime > 0) && (mLatestConnectTime + 10 * 1000 > currentTimeMilliSecond)) {
                //如果10秒内重复发起连接，则去掉该次连接
                PushLogger.debug("ObveTraServiceManager", "connect frequently, ignore this");
                return;
            }

            // Stamped before the work is queued, so the throttle window counts from scheduling,
            // not from when the attempt finishes.
            mLatestConnectTime = currentTimeMilliSecond;

            // connectObveTra blocks for up to 10 seconds, so the attempt runs on the executor and
            // not on the caller's thread.
            HCSDK.INSTANCE.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Cancels any running retry timer first so it does not race this attempt on
                    // connectObveTra.
                    stopTryConnectTask();

                    boolean ret = connectObveTra();
                    PushLogger.debug("ObveTraServiceManager", "connect connectObveTra result = " + ret);
                    if (ret) { //连接成功
                        mStart = true;
                        stopTryConnectTask();
                        PushLogger.debug("ObveTraServiceManager", "onObveTraConnected pushType = " + PushType.TIGASE_PUSH.name());
                    } else {
                        // delayFirst false gives the timer a first delay of 0, so the first retry
                        // starts at once on the timer thread.
                        startTryConnectTask(false, deviceId, appId);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the request was sent and mConnect is true when the wait ends. If the
     * A00000 response lands before wait begins, the notify is missed, but the method still returns
     * true once the full 10 seconds have passed.
     */
    private boolean connectObveTra() {
        // Reset before sending so an earlier success cannot be mistaken for this attempt's
        // response.
        mConnect = false;
        boolean result = sendConnectRequest();
        PushLogger.debug("ObveTraServiceManager", "connectObveTra result = " + result);

        if (result) { //连接请求成功
            try {
                synchronized (mConnectLock) {
                    mConnectLock.wait(10 * 1000);
                }
                PushLogger.debug("ObveTraServiceManager", "connectObveTra mConnect = " + mConnect);

                return mConnect;
            } catch (Exception e) {
                PushLogger.debug("ObveTraServiceManager", "connectObveTra Exception = " + e);
                e.printStackTrace();
            }
        }
        // Reached when the request could not be sent or the wait threw, for example on interrupt.
        return false;
    }


    /**
     * Reads the flag from the most recent attempt, which each attempt first resets to false, so it
     * is false while a new attempt is waiting.
     */
    public static boolean isConnected() {
        return mConnect;
    }

    /**
     * Drops the frame when it is empty, the context is gone or the SDK config has no unique id.
     * Otherwise it parses the frame and handles element cases 3, 4, 9, 10, 12 and 13; any other
     * case is parsed and logged but ignored.
     */
    private void dispatchMessage(byte[] msg, long[] ids) {
        if (msg == null || msg.length == 0 || mContext.get() == null || HCSDK.INSTANCE.getConfig() == null || HCSDK.INSTANCE.getConfig().getUniqueId() == null) {
            QuillHelper.write("ObveTraServiceManager", "onMsgArrived: msg empty");
            return;
        }
        String appDeviceId = FilterStore.getDeviceId(mContext.get());

        // Identifiers are read again for each frame and passed to the per-message use cases, so
        // updated values reach them.
        String deviceId = KPush.INSTANCE.getDeviceId();
        String deviceIdv1 = KPush.INSTANCE.getDeviceIdv1();
        String uid = mContext.get() != null ? HCPrefUtils.getUid(mContext.get()) : null;

        try {
            PushMessageProto oneMessage = PushMessageProto.parseFrom(msg);
            String deliverMessage = "onMsgArrived oneMessage = " + oneMessage.toString();
            PushLogger.debug("ObveTraServiceManager", deliverMessage);
            // The text of every parsed message is also broadcast through the push sender, not only
            // logged.
            mPushSender.broadcastLog(deliverMessage);
            switch (oneMessage.getElementCase()) {
                case 3: { // 连接响应
                    ConnectResponse resp = oneMessage.getConnectResp();
                    QuillHelper.write("ObveTraServiceManager", "onMsgArrived: [push_connect_resp] " + deliverMessage);

                    // Defaults to an empty string so that a missing response fails the A00000
                    // check.
                    String code = "";
                    if (resp != null) {
                        code = resp.code;
                    }
                    if (TextUtils.equals("A00000", code)) {
                        mConnect = true;
                        // Sets mConnect before notifyAll so the woken waiter in connectObveTra
                        // reads true.
                        synchronized (mConnectLock) {
                            mConnectLock.notifyAll();
                        }

                        // After a successful connect, confirms still waiting in the dual-confirm
                        // manager are checked again.
                        getDualPush().checkPendingConfirms();
                    } else {
                        PushLogger.debug("ObveTraServiceManager", "code: " + code + " message: " + resp.message);
                    }
                    break;
                }
                case 4: { // 推送消息
                    // A new use case is built for each message, carrying the identifiers read
                    // above.
                    new PushMessageUseCase(mContext.get(), deviceId, deviceIdv1, uid, appDeviceId, mPushSender).handlePushMessage(oneMessage.getPushMessage());
                    break;
                }
                case 9: { // 双通道确认响应
                    new DualConfirmRespUseCase(getDualPush()).handleDualConfirmResp(oneMessage.getDualConfirmResp());
                    break;
                }
                case 10: { // 双通道推送消息
                    new DualPushMessageUseCase(mContext.get(), deviceId, deviceIdv1, uid, appDeviceId, mPushSender, getDualPush())
                            .dispatchMessage(oneMessage.getDualPushMessage(), msg);
                    break;
                }
                case 12: { // 网关响应
                    Unit res = oneMessage.getGatewayResponse();
                    QuillHelper.write("ObveTraServiceManager", "onMsgArrived, QGatewayResponse: (" + msg.length + ") " + res);
                    if (res != null) {
                        // The ids that came with the socket data are passed on with the gateway
                        // response.
                        ResponseDispatcher.dispatch(res, ids);
                    }
                    break;
                }
                case 13: // 设备信令
                    new DeviceSignalUseCase(deviceId, deviceIdv1).handleSignal(oneMessage.getDeviceSignal());
                    break;
            }

        } catch (InvalidProtocolBufferNanoException e) {
            // Malformed frames are logged and dropped; nothing is rethrown to the socket callback.
            QuillHelper.write("ObveTraServiceManager", "onMsgArrived InvalidProtocolBufferNanoException, e: " + e);
        } catch (Exception e) {
            QuillHelper.write("ObveTraServiceManager", "onMsgArrived, e: " + e);
        }
    }

    private void resetPushCallback() {
        PushLogger.debug("ObveTraServiceManager", "resetPushCallback");
        // After removal no socket events reach this manager, so no new connect starts from
        // onSocketConnected.
        SocketBinder.INSTANCE.removeCallback(mSocketCallback);
    }

    private boolean sendConnectRequest() {
        // Returns false without sending when the context or the SDK unique id is missing; the
        // caller treats that the same as a failed attempt.
        if (mContext.get() == null || HCSDK.INSTANCE.getConfig() == null || HCSDK.INSTANCE.getConfig().getUniqueId() == null) {
            return false;
        }
        AudioAuthDialog request = new AudioAuthDialog();

        request.a = HCPrefUtils.getUid(mContext.get());
        request.b = HCSDK.INSTANCE.getConfig().getUniqueId();
        request.e = FilterStore.getDeviceId(mContext.get());
        request.f = FilterStore.getAppId(mContext.get());
        request.g = FilterStore.getPrefString(mContext.get(), "appVer");
        request.h = 21;
        request.i = DeviceInfo.getDeviceModel(mContext.get());
        request.j = FilterStore.getTerminalInfo(mContext.get());
        request.k = FilterStore.getPrefString(mContext.get(), "kepler_push_channel");
        request.l = FilterStore.getPrefString(mContext.get(), "kepler_push_os_version");
        request.m = FilterStore.getPrefString(mContext.get(), "kepler_push_region");
        request.n = FilterStore.getPrefString(mContext.get(), "kepler_push_ua");
        request.o = FilterStore.getPushKey(mContext.get());
        request.d = FilterStore.getPrefString(mContext.get(), "kepler_push_device_identifier");
        request.c = FilterStore.getPrefString(mContext.get(), "kepler_push_device_id_v1");
        // The result reports only whether the sender accepted the request; success of the connect
        // itself comes later through the connect response.
        return mPushSender.sendConnectMessage(request);
    }


    public static synchronized void setContext(Context context) {
        // A null context is ignored and the previous reference is kept.
        if (context == null) {
            PushLogger.info("ObveTraServiceManager", "context is null");
            return;
        }
        mContext = new WeakReference<>(context);
    }

    public static void setPushCallback() {
        PushLogger.debug("ObveTraServiceManager", "setPushCallback");
        // Called by startWork on every start that passes its checks.
        SocketBinder.INSTANCE.addCallback(INSTANCE.mSocketCallback);
    }

    /**
     * 启动重连任务
     */
    private synchronized void startTryConnectTask(boolean delayFirst, final String deviceId, final int appId) {
        // A call made while a timer is already scheduled is ignored and leaves the existing
        // schedule unchanged.
        if (mTryConnectTimer != null) {
            return;
        }

        PushLogger.debug("ObveTraServiceManager", "startTryConnectTask");

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                PushLogger.debug("ObveTraServiceManager", "startTryConnectTask run deviceId = " + deviceId + " appid = " + appId);
                // Checks the deviceId and appId captured when the task was scheduled, not the
                // current stored values; if they are invalid the timer stops for good.
                if (TextUtils.isEmpty(deviceId) || appId <= 0) {
                    stopTryConnectTask();
                    return;
                }

                boolean ret = connectObveTra();
                PushLogger.debug("ObveTraServiceManager", "startTryConnectTask connectObveTra result = " + ret);

                // A failed run leaves the timer in place, so the next try comes 300 seconds later.
                if (ret) { //连接成功
                    mStart = true;
                    stopTryConnectTask();
                    PushLogger.debug("ObveTraServiceManager", "onObveTraConnected pushType = " + PushType.TIGASE_PUSH.name());
                }
            }
        };

        // A new Timer is made each time, because a cancelled java.util.Timer cannot schedule tasks
        // again.
        mTryConnectTimer = new Timer();
        // Example: delayFirst false gives runs at 0 ms, 300000 ms, 600000 ms and so on, one every
        // five minutes.
        mTryConnectTimer.schedule(task, delayFirst ? 300 * 1000 : 0, 300 * 1000);
    }

    public static synchronized void startWork(boolean isSelfStart) {
        PushLogger.debug("ObveTraServiceManager", "startWork");
        // Stored device id and appId are read fresh here; without a non-empty device id and an
        // appId above 0, neither the callback nor the connect is set up.
        if (mContext == null || mContext.get() == null) {
            PushLogger.debug("ObveTraServiceManager", "startWork error mContext = null");
            return;
        }
        if ((!TextUtils.isEmpty(FilterStore.getDeviceId(mContext.get())) && FilterStore.getAppId(mContext.get()) > 0)) {
            setPushCallback();
            INSTANCE.connect(isSelfStart);
        }
    }

    /**
     * 结束重连任务
     */
    private synchronized void stopTryConnectTask() {
        // Cancelling does not stop a run already in progress; the task also calls this from its
        // own thread after success or on invalid ids.
        if (mTryConnectTimer == null) {
            return;
        }
        try {
            PushLogger.debug("ObveTraServiceManager", "stopTryConnectTask");
            mTryConnectTimer.cancel();
        } catch (Exception e) {
            //do nothing;
        }
        // Cleared so that a later startTryConnectTask can create a fresh timer.
        mTryConnectTimer = null;
    }

    /**
     * Leaves mConnect and mLatestConnectTime as they are; an attempt already queued on the
     * executor can still finish and set mStart true again.
     */
    public static synchronized void stopWork() {
        PushLogger.debug("ObveTraServiceManager", "stopWork");
        // Clears mStart, removes the callback and stops a retry timer that is already running.
        mStart = false;
        INSTANCE.stopTryConnectTask();
        INSTANCE.resetPushCallback();
    }

    public ObveTraDualConfirmManager getDualPush() {
        // Built once with the context and device ids present on the first call; later changes to
        // them are not passed to the existing manager.
        if (mDualPush == null) {
            String deviceId = KPush.INSTANCE.getDeviceId();
            String deviceIdv1 = KPush.INSTANCE.getDeviceIdv1();
            mDualPush = new ObveTraDualConfirmManager(mContext.get(), mPushSender, deviceId, deviceIdv1);
        }
        return mDualPush;
    }
}
