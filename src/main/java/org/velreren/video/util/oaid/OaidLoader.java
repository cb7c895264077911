/*
 * Runs JLibrary.InitEntry unless OaidSwitch.isYunYING is set, and records success in a static flag
 * so later calls return true at once.
 */
package org.velreren.video.util.oaid;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

public class OaidLoader {
    private static volatile boolean hasInitialized = false;

    public static boolean loadEntry(Context context) {
        if (OaidSwitch.isYunYING) {
            return false;
        }
        if (hasInitialized) {
            return true;
        }
        try {
            JLibrary.InitEntry(context);
            hasInitialized = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
