/*
 * Reports a low-end device when the remote "low-device" switch is on, or when the device is a pad
 * that is also low on memory.
 */
package playback.stats;

import app.brivolio.DeviceCapability;
import app.brivolio.BrivoLioUtils;

import app.lorlelio.LorleLio;

/**
 * Identifies whether current device is low-end device.
 */
public class LowEndDevice {
    public static boolean isLowEndDevice() {
        // && binds tighter than ||, so a true switch decides on its own, while the pad and
        // low-memory checks must both hold.
        return LorleLio.getInstance().valueBool("low-device") ||
                BrivoLioUtils.isPadCurrent() && DeviceCapability.isLowMemoryDevice();
    }
}
