package org.velreren.basecard.common.statics;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.network4.NetworkTypeUtils;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * What the card views need to know about the app: the context, whether it is a debug build, the
 * network, and the user's login and VIP state.
 */
public class CardDebug {

    private static final String SP_NAME = "card_debug";
    private static final String KEY_FORCE_BIND = "force_bind";

    private static Boolean sDebug;

    private CardDebug() {
    }

    public static Context getAppContext() {
        return CartoonGlobalContext.getAppContext();
    }

    /** Whether the app is a debuggable build. */
    public static boolean isDebug() {
        Boolean debug = sDebug;
        if (debug == null) {
            Context context = getAppContext();
            debug = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            sDebug = debug;
        }
        return debug;
    }

    /** Debug option: bind every row again on each notify, to test the card views' rebinding. */
    public static boolean isForceBind() {
        Context context = getAppContext();
        return isDebug() && context != null
                && context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_FORCE_BIND, false);
    }

    public static NetworkStatus getNetworkStatus() {
        return NetworkTypeUtils.getNetworkStatus(getAppContext());
    }

    public static boolean isLogin() {
        return CartoonPassportUtils.isLoggedIn();
    }

    public static boolean isVip() {
        return CartoonPassportUtils.isVipUser();
    }
}
