/*
 * Reports whether audio output goes to a wired headset, a Bluetooth headset or neither.
 * detectHeadsetType checks wired outputs first and tries Bluetooth only when no wired device is
 * found. The Bluetooth check runs only after hasBluetoothPermission passes. A null context, a
 * missing audio service, a missing permission or no connected device all end in NONE.
 */
package com.iqiyi.muses.camera.domain

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.core.content.ContextCompat

class CheckHeadSetTypeUseCase {

    enum class Type {
        NONE,
        HEADSET,
        BLUETOOTH_HEADSET,
    }

    /**
     * Needs BLUETOOTH on every API level, and BLUETOOTH_CONNECT as well from Android 12 (S) on.
     */
    private fun Context.hasBluetoothPermission(): Boolean {
        val permissionBLUETOOTH = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.BLUETOOTH
        )
        return when {
            permissionBLUETOOTH != PackageManager.PERMISSION_GRANTED -> false
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> true
            else -> ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun detectHeadsetType(context: Context?): Type {
        if (context == null) return Type.NONE
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return Type.NONE
        // Wired headsets first; if none is found, fall through to the Bluetooth check
        return when {
            // getDevices needs API 23, so older devices use only isWiredHeadsetOn. Null here means
            // no wired headset and passes control to the Bluetooth branch.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ->
                if (audioManager.isWiredHeadsetOn) Type.HEADSET else null
            else -> audioManager
                .getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                .find {
                    val type = it.type
                    type == AudioDeviceInfo.TYPE_WIRED_HEADSET  || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                }
                ?.let { Type.HEADSET }
        } ?: when {
            !context.hasBluetoothPermission() -> Type.NONE
            // getDefaultAdapter is null on devices without Bluetooth, which counts as not
            // connected. The else null that follows falls through to NONE.
            BluetoothAdapter.getDefaultAdapter().let {
                when (it) {
                    null -> false
                    else -> it.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                }
            } -> Type.BLUETOOTH_HEADSET
            else -> null
        } ?: Type.NONE
    }
}
