/*
 * Holds the login and connection state of the IM session and moves it between INIT (6000), VALID
 * (6001), INVALID (6002) and READY (6003) as login, logout, ping and socket events arrive through
 * ConnStateInterface. Each transition writes the number to preferences through HCPrefUtils and to
 * an in-memory cache, then usually sends a local broadcast and, for login and logout, tells an
 * optional ConnStateListener. Reads go to preferences, so initConnState must supply a Context
 * before state is persisted or read; until then getState reports INIT.
 */
package com.iqiyi.hcim.service.conn;

import android.content.Context;
import android.os.SystemClock;

import com.iqiyi.hcim.core.im.HCReceiver;
import com.iqiyi.hcim.core.im.HCSender;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.utils.BroadcastUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;

public enum ConnState implements ConnStateInterface {
    INSTANCE;

    private static final String TAG = "ConnState";
    private Context context;
    private int connStateCache = 6000;
    private ConnStateListener listener;

    public static ConnState getInstance() { return INSTANCE; }

    /**
     * Unknown codes fall back to their digits, so 6005 yields "6005".
     */
    public static String getStateContent(int state) {
        switch (state) {
            case 6000:
                return "INIT";
            case 6001:
                return "VALID";
            case 6002:
                return "INVALID";
            case 6003:
                return "READY";
            default:
                return state + "";
        }
    }

    /**
     * Only the first non-null Context is kept; later calls are ignored.
     */
    public static void initConnState(Context ctx) {
        if (INSTANCE.context == null) {
            INSTANCE.context = ctx;
        }
    }

    public boolean isInitState() {
        return getState() == 6000;
    }

    public boolean isValidState() {
        return getState() == 6001;
    }

    public boolean isInvalidState() {
        return getState() == 6002;
    }

    /**
     * True for READY and for any code outside the three named states, e.g. 6003 or 7000.
     */
    public boolean isOtherState() {
        int state = getState();
        return state != 6000 && state != 6001 && state != 6002;
    }
    @Override
    public void onAlreadyLoggedIn() {
        QuillHelper.write(TAG, "onAlreadyLoggedIn");
        setConnState(6001);
        BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.user.login");
    }

    @Override
    public void onLoginIncorrect() {
        QuillHelper.write(TAG, "onLoginIncorrect");
        setConnState(6000);
        HCPrefUtils.setUid(context, "");
        HCPrefUtils.setAuthToken(context, "");
        BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.user.login.incorrect");
        if (listener != null) {
            listener.onLoginIncorrect();
        }
    }

    /**
     * Credentials and device data are stored and the receiver, sender queue and heartbeat are
     * started before the state becomes VALID, so listeners reacting to the broadcast or callback
     * run after that setup.
     */
    @Override
    public void onLoginSuccess(ImLoginInfo loginInfo, ImDevice device) {
        QuillHelper.write(TAG, "onLoginSuccess");
        String uid = loginInfo.getAccount();
        HCPrefUtils.setUid(context, uid);
        HCPrefUtils.setAuthToken(context, loginInfo.getToken());
        HCPrefUtils.setQimExtra(context, loginInfo.getExtra());
        HCPrefUtils.setResource(context, device.getPlatform());
        HCPrefUtils.setDeviceName(context, device.getDeviceName());
        HCPrefUtils.setConnectStartTime(context, SystemClock.elapsedRealtime());
        HCReceiver.INSTANCE.initReceiver();
        HCSender.INSTANCE.initMessageQueue();
        HeartbeatState.onLoginSuccess();
        setConnState(6001);
        BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.user.login");
        if (listener != null) {
            listener.onLoginSuccess(loginInfo, device);
        }
    }

    @Override
    public void onLoginTimeout() {
        QuillHelper.write(TAG, "onLoginTimeout");
        int state = getState();
        // A timeout from INIT, VALID or READY becomes INVALID with a broadcast; a state that is
        // already INVALID is left alone and sends nothing.
        if (state == 6000 || state == 6001 || state == 6003) {
            setConnState(6002);
            BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.user.login.timeout");
        }
    }

    @Override
    public void onLogout() {
        QuillHelper.write(TAG, "onLogout");
        setConnState(6000);
        HCPrefUtils.setUid(context, "");
        HCPrefUtils.setAuthToken(context, "");
        BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.user.logout");
        if (listener != null) {
            listener.onLogout();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        QuillHelper.write(TAG, "onNetworkDisconnected");
        int state = getState();
        // Only a VALID session is demoted; INIT and READY are unaffected by a network drop.
        if (state == 6001) {
            setConnState(6002);
        }
    }

    @Override
    public void onPingFailure() {
        QuillHelper.write(TAG, "onPingFailure");
        int state = getState();
        if (state == 6001) {
            setConnState(6002);
        }
        // The ping-timeout broadcast is sent whatever the state, even when no transition happened.
        if (context != null) {
            BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.connect.ping.timeout");
        }
    }

    @Override
    public void onPingSuccess() {
        QuillHelper.write(TAG, "onPingSuccess");
        if (context != null) {
            BroadcastUtils.sendTo(context, "com.iqiyi.hotchat.connect.ping.success");
        }
    }

    @Override
    public void onSocketClosedOnError() {
        QuillHelper.write(TAG, "onSocketClosedOnError");
        int state = getState();
        if (state == 6001) {
            setConnState(6002);
        }
    }

    /**
     * Without a Context only the cache changes, and getState, which reads preferences, keeps
     * returning INIT.
     */
    public void setConnState(int state) {
        if (context != null) {
            HCPrefUtils.setConnState(context, state);
        }
        connStateCache = state;
    }

    public void setConnStateListener(ConnStateListener listener) {
        this.listener = listener;
    }

    /**
     * 当前状态若正常改为失败
     */
    public void setInvalid() {
        if (getState() == 6001) {
            setConnState(6002);
        }
    }

    public int getConnState() {
        if (context == null) {
            return 6000;
        }
        // Read from preferences rather than connStateCache, defaulting to INIT when nothing was
        // stored.
        return HCPrefUtils.getConnState(context);
    }

    public int getConnStateCache() {
        return connStateCache;
    }

    @Override
    public int getState() {
        return getConnState();
    }

    public interface ConnStateListener {
        void onLoginSuccess(ImLoginInfo info, ImDevice device);
        void onLoginIncorrect();
        void onLogout();
    }
}
