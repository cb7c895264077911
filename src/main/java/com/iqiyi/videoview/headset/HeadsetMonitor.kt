/*
 * Watches wired and Bluetooth headset connections and turns each change into a connected or
 * disconnected message, carrying a Boolean that is true for Bluetooth, posted to the handler
 * passed in. register picks the event source by platform level and permission. On Android 12+ with
 * BLUETOOTH_CONNECT granted, one receiver handles plug and Bluetooth link broadcasts. On Android
 * 6+ otherwise, an AudioDeviceCallback tracks headset output types in connectedDeviceTypes while
 * the receiver handles only plugs, and below Android 6 only plug broadcasts are used. Every path
 * goes through notifyIfNotDebounced, and unregister clears the tracked types and debounce times so
 * a later register starts fresh.
 */
package com.iqiyi.videoview.headset

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.core.content.ContextCompat
import logging.Logger2
import app.lorlelio.LorleLio

/**
 * 耳机（有线+蓝牙）连接状态监听器。
 * Android 12+ 且有蓝牙连接权限时使用广播；否则 Android 6+ 另外使用 AudioDeviceCallback，有线耳机插拔使用广播。
 */
class HeadsetMonitor(context: Context, mHandler: Handler) {

    /**
     * Messages are posted with sendToTarget, so they are handled on the thread this handler's
     * looper runs.
     */
    private val handler = mHandler
    /**
     * Wall-clock time of the last register, or 0 after unregister; while it is 0,
     * isRecentlyRegistered returns false and nothing is suppressed.
     */
    private var registerTime = 0L
    /**
     * Receivers are registered and unregistered on this same application context, which
     * unregisterReceiver requires.
     */
    private val appContext = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // 当前已连接的音频设备类型集合
    private val connectedDeviceTypes = mutableSetOf<Int>()
    // 防抖时间戳
    private val lastNotifyTimes = mutableMapOf<String, Long>()
    /**
     * Example: "wired-connect" sent at t=5000 blocks another until now - 5000 exceeds 1000, so
     * t=5800 is dropped and t=6001 is sent.
     */
    private val debounceMillis = 1000L

    /**
     * When this remote config value is 1, Bluetooth events from both the receiver and the device
     * callback are never forwarded; wired events still are.
     */
    private val bluetoothCtlEnabled =
        LorleLio.getInstance().getIntQiyiTech("dis_ply_bluetooth_ctl") == 1
    /**
     * Consumed by the first isRecentlyRegistered call and never reset, so only the first check
     * after construction ignores the 1 s window.
     */
    private var firstCheck = true

    // 用于判断是否是注册广播后 1s 内收到的系统粘性广播
    fun isRecentlyRegistered(): Boolean {
        // Example: registered at 10000, a check at 10500 returns true; a check at 12000 returns
        // true only if it is the first one ever made.
        return (registerTime > 0 && (System.currentTimeMillis() - registerTime < 1000 || firstCheck)).also {
            firstCheck = false
        }
    }

    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            when (intent.action) {
                AudioManager.ACTION_HEADSET_PLUG -> {
                    // The plug broadcast's state is 1 when plugged and 0 when unplugged; a missing
                    // extra reads as -1 and is ignored.
                    when (intent.getIntExtra("state", -1)) {
                        0 -> {
                            if (!isRecentlyRegistered()) {
                                notifyIfNotDebounced("wired", false)
                            }
                        }
                        1 -> {
                            if (!isRecentlyRegistered()) {
                                notifyIfNotDebounced("wired", true)
                            }
                        }
                    }
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    // With bluetoothCtlEnabled true, the && stops before isRecentlyRegistered, so
                    // firstCheck is not consumed by Bluetooth events.
                    if (!bluetoothCtlEnabled && !isRecentlyRegistered()) {
                        notifyIfNotDebounced("bluetooth", true)
                    }
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    if (!bluetoothCtlEnabled && !isRecentlyRegistered()) {
                        notifyIfNotDebounced("bluetooth", false)
                    }
                }
            }
        }
    }

    private var audioDeviceCallback: AudioDeviceCallback? = null
    private var hasBluetoothConnectPermission = false

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasBluetoothConnectPermission = ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Created on Android 6+ even when register later takes the broadcast-only branch; it
            // is then left unregistered.
            audioDeviceCallback = object : AudioDeviceCallback() {
                override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                    for (device in removedDevices) {
                        // Only types recorded in connectedDeviceTypes report a removal, so a
                        // removal seen without a matching add produces no message.
                        if (!connectedDeviceTypes.contains(device.type)) {
                            continue
                        }
                        if (isBluetoothType(device.type)) {
                            if (!bluetoothCtlEnabled) {
                                notifyIfNotDebounced("bluetooth", false)
                            }
                        } else if (isWiredType(device.type)) {
                            notifyIfNotDebounced("wired", false)
                        }
                        // Tracking is per type, not per device: with two A2DP devices connected,
                        // removing one clears the type, and the second's later removal is ignored.
                        connectedDeviceTypes.remove(device.type)
                    }
                }

                override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                    for (device in addedDevices) {
                        // 只处理 type 不在已连接集合里的设备
                        if (!connectedDeviceTypes.contains(device.type)) {
                            if (isBluetoothType(device.type)) {
                                if (!bluetoothCtlEnabled) {
                                    notifyIfNotDebounced("bluetooth", true)
                                }
                            } else if (isWiredType(device.type)) {
                                notifyIfNotDebounced("wired", true)
                            }
                            // Types other than Bluetooth or wired are also added here, which only
                            // stops them being looked at again.
                            connectedDeviceTypes.add(device.type)
                        }
                    }
                }
            }
        }
    }

    /** 注册时把当前已连接的耳机类型收集到 connectedDeviceTypes */
    private fun collectConnectedDevices() {
        // Fills the set before the callback is registered, so headsets the callback reports as
        // added at registration are already known and send no connect message.
        for (device in audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (isBluetoothType(device.type) || isWiredType(device.type)) {
                connectedDeviceTypes.add(device.type)
            }
        }
    }

    private fun isBluetoothType(type: Int) =
        type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP

    private fun isWiredType(type: Int) =
        type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET

    /** 防抖：同一 device + state 在 debounceMillis 内只通知一次 */
    private fun notifyIfNotDebounced(device: String, connected: Boolean) {
        val key = "$device-${if (connected) "connect" else "disconnect"}"
        val now = System.currentTimeMillis()
        val last = lastNotifyTimes[key] ?: 0L
        // The first event of a key finds no entry, reads 0, and always passes.
        if (now - last > debounceMillis) {
            Logger2.log("HeadsetMonitor", " notifyIfNotDebounced $device $connected")
            lastNotifyTimes[key] = now
            if (connected) {
                // The device string is turned back into the Boolean carried by the message.
                sendConnectedMessage(TextUtils.equals("bluetooth", device))
            } else {
                sendDisconnectedMessage(TextUtils.equals("bluetooth", device))
            }
        }
    }

    private fun sendConnectedMessage(bluetooth: Boolean) {
        // The Boolean is boxed into Message.obj, so the handler must read obj as a Boolean.
        handler.obtainMessage(WORK_HANDLER_HEADSET_CONNECTED, bluetooth).sendToTarget()
    }

    private fun sendDisconnectedMessage(bluetooth: Boolean) {
        handler.obtainMessage(WORK_HANDLER_HEADSET_DISCONNECTED, bluetooth)
            .sendToTarget()
    }

    fun register() {
        // 31 is the same level as Build.VERSION_CODES.S checked in init.
        if (Build.VERSION.SDK_INT >= 31 && hasBluetoothConnectPermission) {
            val filter = IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                addAction(AudioManager.ACTION_HEADSET_PLUG)
            }
            // System broadcasts are still delivered to a receiver registered as not exported.
            ContextCompat.registerReceiver(
                appContext,
                headsetReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            // Starts the window in which the sticky plug broadcast delivered on registration is
            // ignored.
            registerTime = System.currentTimeMillis()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Must run before registerAudioDeviceCallback so currently connected headsets are not
            // reported as new.
            collectConnectedDevices()
            audioDeviceCallback?.let {
                // A null handler makes the callbacks run on the main looper.
                audioManager.registerAudioDeviceCallback(it, null)
            }
            val filter = IntentFilter(AudioManager.ACTION_HEADSET_PLUG)
            ContextCompat.registerReceiver(
                appContext,
                headsetReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            registerTime = System.currentTimeMillis()
        } else {
            val filter = IntentFilter(AudioManager.ACTION_HEADSET_PLUG)
            ContextCompat.registerReceiver(
                appContext,
                headsetReceiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            registerTime = System.currentTimeMillis()
        }
    }

    fun unregister() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException;
        // catching it lets unregister be called at any time.
        try {
            appContext.unregisterReceiver(headsetReceiver)
        } catch (_: Exception) {
        }
        registerTime = 0L
        // Below Android 12 the permission flag stays false, so this matches the branch of register
        // that added the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasBluetoothConnectPermission) {
            audioDeviceCallback?.let {
                audioManager.unregisterAudioDeviceCallback(it)
            }
        }
        // 清空已连接设备集合
        connectedDeviceTypes.clear()
        // Clearing the debounce times keeps the first event after a new register from being
        // dropped as a repeat.
        lastNotifyTimes.clear()
    }

    companion object {
        /**
         * Message codes the receiving handler must match; obj carries the Bluetooth flag.
         */
        private const val WORK_HANDLER_HEADSET_CONNECTED = 570
        private const val WORK_HANDLER_HEADSET_DISCONNECTED = 571
    }
}
