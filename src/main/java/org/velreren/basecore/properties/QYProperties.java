package org.velreren.basecore.properties;

import org.velreren.context.utils.PlatformUtil;

/**
 * Which kind of client this build is: the pad client, or a phone one (the main phone client or the
 * international one). The kind is the one the platform settings hold ({@link PlatformUtil}).
 */
public class QYProperties {

    public static boolean isClientPad() {
        return PlatformUtil.isGPad();
    }

    public static boolean isClientNotPad() {
        return !isClientPad();
    }

    public static boolean isClientPhone() {
        return PlatformUtil.isGPhone();
    }
}
