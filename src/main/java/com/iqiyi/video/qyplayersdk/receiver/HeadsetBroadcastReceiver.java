/*
 * Listens for Bluetooth A2DP connection changes and wired headset plug broadcasts, and calls
 * onHeadsetPlugged on the listener given at construction when a headset becomes connected.
 * Disconnections never produce a callback. The first wired-headset broadcast this instance
 * receives is dropped, because ACTION_HEADSET_PLUG is a sticky broadcast and is delivered again as
 * soon as the receiver is registered.
 */
package com.iqiyi.video.qyplayersdk.receiver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.listener.IHeadsetStatusListener;

public class HeadsetBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetBroadcastReceiver";

    private IHeadsetStatusListener mHeadsetStatusListener;

    /**
     * Turned false by the first ACTION_HEADSET_PLUG and never set back, so one wired event per
     * instance is skipped.
     */
    private boolean isStickyFirst = true;

    public HeadsetBroadcastReceiver(IHeadsetStatusListener listener) {
        mHeadsetStatusListener = listener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        //A2DP（Advanced Audio Distribution Profile）高质量音频数据传输协议，使用该协议能把音频传输到蓝牙耳机。
        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing extra falls back to STATE_DISCONNECTED, so only an explicit
            // STATE_CONNECTED reaches the listener.
            int a2dpState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothAdapter.STATE_DISCONNECTED);
            PlayerSdkLog.d(TAG, " current BluetoothHeadset state is " + a2dpState);
            //当状态为STATE_CONNECTED时为连接蓝牙耳机时
            if (BluetoothProfile.STATE_CONNECTED == a2dpState && mHeadsetStatusListener != null) {
                mHeadsetStatusListener.onHeadsetPlugged();
            }
        }
        //插入有线耳机
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The sticky replay reports the state that already existed, not a new plug. It is
            // skipped whatever its state value, so a headset already plugged in at registration
            // gives no callback.
            if (isStickyFirst) {
                PlayerSdkLog.i(TAG, "ignore the first wired headset action.");
                isStickyFirst = false;
                return;
            }
            // A missing extra gives -1, so only 1 triggers the callback and both 0 and -1 are
            // ignored.
            int headSetState = intent.getIntExtra("state", -1);
            //1 表示耳机被插入，0 表示没有插入
            if (headSetState == 1) {
                PlayerSdkLog.d(TAG, "receive wired headset plugged.");
                if (mHeadsetStatusListener != null) {
                    mHeadsetStatusListener.onHeadsetPlugged();
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("{");
        sb.append("}@").append(Integer.toHexString(hashCode()));
        String res = sb.toString();//TAG + "{}@" + HASH_CODE。
        return res;
    }
}
