/*
 * Reports the SDK as enabled exactly when Logger2 reports debug mode.
 */
package player.util;

import logging.Logger2;

public final class SdkFlagHelper {

    public static boolean isSdkEnabled() {
        return Logger2.isDebug();
    }

}
