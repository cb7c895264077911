/*
 * Picks a controller class for a UPnP renderer device by checking, in order, for Hisense, then for
 * a Sony, Honor Pro or LG manufacturer, then for a standard renderer, and returns null when none
 * of these match.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import org.cybergarage.upnp.Device;

public class StdDmrControllerFactory {

    public static StdDmrController getStdDmrControllerByDevice(Device device) {

        if (Util.isHisenseDmrDevice(device)) {
            // Blacklisted devices get the plain controller class, and all others get the
            // compatible-push variant.
            if (Util.isInCompatiblePushBlackList(device)) {
                return new HisenseDmrController(device);
            }
            return new HisenseCompatiblePushDmrController(device);
        } else if (Util.isSonyDmrDevice(device.getManufacture()) || Util
                .isHonorProDmrDevice(device.getManufacture()) || Util.isLgDmrDevice(device.getManufacture())) {
            return new CompatiblePushDmrController(device);
        } else if (Util.isStdDmrDevice(device)) {
            if (Util.isInCompatiblePushBlackList(device)) {
                return new StdDmrController(device);
            }
            return new CompatiblePushDmrController(device);
        } else {
            // Callers must handle null, which the processor turns into a 200000 result.
            return null;
        }
    }
}
