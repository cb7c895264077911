/*
 * Reports a special device when the LorleLio value for key player_status_special_device is 1.
 */
package app.player11;

import app.lorlelio.LorleLio;

public final class SpecialDeviceChecker {
    public static final boolean isSpecialDevice() {
        return LorleLio.getInstance().getIntQiyiTech("player_status_special_device") == 1;
    }
}
