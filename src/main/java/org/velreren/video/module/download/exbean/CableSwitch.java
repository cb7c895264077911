/*
 * Keeps a two-step on/off switch in shared preferences. setLastDispatchProvider writes the value
 * under the LAST key, initCurrentSwitchForDispatcherProvider copies LAST into CURRENT, and
 * enableCable reads only CURRENT. A newly set value therefore takes effect only after the next
 * init call.
 */
package org.velreren.video.module.download.exbean;

import android.content.Context;

import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CableSwitch {

    /**
     * 0 关闭电缆
     * 1 开启电缆
     */
    public static final int DEFAULT_DISPATCHER_PROVIDER = 1;

    public static void initCurrentSwitchForDispatcherProvider(Context context) {
        // If LAST was never written, the default 1 is copied, which turns the cable on.
        int last = SharedPreferencesFactory.get(context, "SWITCH_DISPATCHER_PROVIDER_LAST", DEFAULT_DISPATCHER_PROVIDER);
        DebugLog.log("CableSwitch", "initCurrentSwitchForDispatcherProvider last:", last);
        SharedPreferencesFactory.set(context, "SWITCH_DISPATCHER_PROVIDER_CURRENT", last);
    }

    public static void setLastDispatchProvider(Context context, int dispatchProvider) {
        DebugLog.log("CableSwitch", "setLastDispatchProvider:", dispatchProvider);
        SharedPreferencesFactory.set(context, "SWITCH_DISPATCHER_PROVIDER_LAST", dispatchProvider);
    }

    public static boolean enableCable(Context context) {
        // The result is true only for exactly 1; for example, a stored 0 or 2 gives false, and
        // having no stored value gives true.
        return SharedPreferencesFactory.get(context, "SWITCH_DISPATCHER_PROVIDER_CURRENT", DEFAULT_DISPATCHER_PROVIDER) == 1;
    }
}
