/*
 * Tracks whether a wired headset or a Bluetooth audio device is connected and tells each
 * registered player whether to use the speaker. All state is static and shared by every player:
 * the two connection flags, the listener list, and one BroadcastReceiver guarded by
 * headsetPlugReceiverLock. Start adds a player, refreshes the flags, sends that player the current
 * endpoint and registers the receiver if none exists. Each broadcast then updates the flags and
 * resends the endpoint to every listed player. Stop removes a player and unregisters the receiver
 * once the list is empty.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.norvabex.player.mctoplayer.IMctoPlayer;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;

/** 监听耳机插入或者蓝牙是否连接
 */

public class HeadsetListener
{
    private static Object headsetPlugReceiverLock = new Object();
    /**
     * Holds players in registration order. Start checks contains first, so a player that is equal
     * to one already listed is not added again.
     */
    private static java.util.ArrayList<IMctoPlayer> listeners_ = new java.util.ArrayList<>();
    private static BroadcastReceiver headsetPlugReceiver_ = null;
    private static boolean headset_connected_ = false;
    private static boolean bluetooth_connected_ = false;

    /// 0 if a headset or bluetooth device is connected, else 1.
    public static int GetHeadSetStatus(Context ctx)
    {
        // bluetooth is always checked here
        _GetHeadSetStatus(ctx, true);

        return bluetooth_connected_ || headset_connected_ ? 0 : 1;
    }

    /**
     * Null arguments and players already listed are ignored. The need_check_bluetooth value of the
     * call that creates the receiver sets its filter and handling for as long as it stays
     * registered; later calls with a different value only change their own status refresh.
     */
    public static void Start(final IMctoPlayer player, final Context ctx, final boolean need_check_bluetooth)
    {
        if (player == null || ctx == null) {
            return;
        }

        synchronized (headsetPlugReceiverLock) {
            if (listeners_.contains(player)) {
                return;
            }

            listeners_.add(player);
        }

        // The refresh and the first endpoint command run outside the lock. A broadcast that
        // arrives in between can also send this player a command.
        _GetHeadSetStatus(ctx, need_check_bluetooth);
        _CallSetEndPoint(player);

        synchronized (headsetPlugReceiverLock) {
            if (headsetPlugReceiver_ == null) {
                try {
                    // 注册耳机插拔广播监听器
                    headsetPlugReceiver_ = new BroadcastReceiver() {
                        @Override
                        public void onReceive(final Context ctx, Intent intent) {
                            synchronized (headsetPlugReceiverLock) {
                                if (headsetPlugReceiver_ != null) {
                                    // If Stop has already cleared the receiver, the flag updates
                                    // are skipped, but the current endpoint is still resent to any
                                    // players left in the list.
                                    if (need_check_bluetooth) {
                                        // Bluetooth state
                                        String action = intent.getAction();
                                        Log.d("CLog", "BluetoothState state:" + action + ", ctx = " + ctx);

                                        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                                            bluetooth_connected_ = true;
                                        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                                            bluetooth_connected_ = false;
                                        }
                                    }

                                    // A state of 0 marks the headset unplugged and 1 marks it
                                    // plugged. Any other value leaves the flag as it was.
                                    if (intent.hasExtra("state")) {
                                        int state = intent.getIntExtra("state", 0);
                                        Log.d("CLog", "headsetPlugReceiver: state:" + state);
                                        if (state == 0) {
                                            headset_connected_ = false;
                                        } else if (state == 1) {
                                            headset_connected_ = true;
                                        }
                                    }
                                }

                                for (IMctoPlayer player : listeners_) {
                                    HeadsetListener._CallSetEndPoint(player);
                                }
                            }
                        }
                    };

                    final IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

                    // 蓝牙状态监听器
                    if (need_check_bluetooth) {
                        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    }

                    ctx.registerReceiver(headsetPlugReceiver_, intentFilter);
                    Log.i("CLog", "registerReceiver ctx = " + ctx);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removing an unknown player does nothing. Once the list is empty, the receiver is
     * unregistered with the given context. The finally block clears it even if unregistering
     * throws or ctx is null, so the next Start registers a new one.
     */
    public static void Stop(IMctoPlayer player, Context ctx)
    {
        synchronized (headsetPlugReceiverLock) {
            listeners_.remove(player);

            if (listeners_.isEmpty()) {
                Log.i("CLog", "unregisterReceiver ctx = " + ctx + ",player=" + player);
                try {
                    if (headsetPlugReceiver_ != null && ctx != null) {
                        ctx.unregisterReceiver(headsetPlugReceiver_);
                        headsetPlugReceiver_ = null;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    headsetPlugReceiver_ = null;
                }
            }
        }
    }

    private static void _CallSetEndPoint(IMctoPlayer player)
    {
        // The speaker is on only when neither flag is set. For example, a plugged headset sends
        // command 1203 with the payload {"speaker":0}.
        boolean speakerOn = !(bluetooth_connected_ || headset_connected_);
        try {
            player.InvokeMctoPlayerCommand(1203, "{\"speaker\":" + (speakerOn ? 1 : 0) + "}");
        } catch (MctoPlayerInvalidException e) {
            // An invalid player is logged and skipped, so Start and the broadcast loop carry on.
            Log.w("CLog", "_CallSetEndPoint: invalid player=" + player, e);
            return;
        }
        Log.d("CLog", "_CallSetEndPoint: Speaker:" + speakerOn + ", player=" + player);
    }

    /**
     * A null context leaves both flags untouched. When Bluetooth is checked, an exception from the
     * adapter calls leaves bluetooth_connected_ at its previous value. A missing or disabled
     * adapter sets it false.
     */
    private static void _GetHeadSetStatus(Context ctx, boolean need_check_bluetooth)
    {
        if (null != ctx) {
            final AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            // 判断是否插入耳机
            if (audioManager.isWiredHeadsetOn()) {
                headset_connected_ = true;
            } else {
                headset_connected_ = false;
            }

            if (need_check_bluetooth) {
                try {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (null != bluetoothAdapter && bluetoothAdapter.isEnabled()) {
                        int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
                        // bluetooth_connected_ is true only when a headset or A2DP profile is
                        // connected, and false otherwise.
                        if (headset == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTED) {
                            bluetooth_connected_ = true;
                        } else {
                            bluetooth_connected_ = false;
                        }
                    }  else {
                        bluetooth_connected_ = false;
                    }
                } catch (Exception e) {
                }
            }
        }

        Log.d("CLog", "BluetoothState:" + headset_connected_ + bluetooth_connected_ + ", ctx=" + ctx);
    }

}
