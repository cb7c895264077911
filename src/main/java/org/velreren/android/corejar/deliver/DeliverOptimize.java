package org.velreren.android.corejar.deliver;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * The delivery optimization switch (pooled pingback tasks), kept in the app's shared preferences;
 * off unless switched on.
 */
public class DeliverOptimize {

    private static final String KEY_DELIVER_OPTIMIZE = "deliver_optimize_enable";

    private DeliverOptimize() {
    }

    public static boolean isDeliverOptimizeEnable() {
        return SharedPreferencesFactory.get(QyContext.sAppContext, KEY_DELIVER_OPTIMIZE, false);
    }
}
